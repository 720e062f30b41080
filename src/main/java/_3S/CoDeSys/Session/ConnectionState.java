package _3S.CoDeSys.Session;

import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.WebVisu.util.ResultHolder;
import _3S.CoDeSys.client.VisuConnection;

/**
 * One state of a connection to the visualization; each call may hand back the state that follows.
 */
public abstract class ConnectionState
{
    private final VisuConnection connection;

    public ConnectionState(VisuConnection connection)
    {
        this.connection = connection;
    }

    public VisuConnection getConnection()
    {
        return connection;
    }

    public abstract String getMessage();

    public abstract StatusCode getError();

    public abstract ConnectionState connect();

    public abstract ConnectionState reset();

    public abstract ClientIdentity getId();

    public abstract ConnectionStatus getStatus();

    public abstract boolean isReady();

    public abstract boolean isBusy();

    public abstract boolean isDone();

    public abstract boolean isOnline();

    /**
     * Sends the request and returns the paint data of the answer; newState receives the state that follows.
     */
    public abstract ResponseData send(VisuRequest cmd, ResultHolder<ConnectionState> newState);

    public abstract ConnectionState postEvent(VisuRequest cmd);
}
