package _3S.CoDeSys.Session;

import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.WebVisu.util.ResultHolder;
import _3S.CoDeSys.client.VisuConnection;

/**
 * The state after a failure: it keeps the error for the canvas, which shows its message, and
 * answers every request with no paint data.
 */
public class ErrorState extends ConnectionState
{
    private final RuntimeException error;
    private final StatusCode code;

    public ErrorState(VisuConnection connection, RuntimeException error)
    {
        this(connection, error, StatusCode.None);
    }

    public ErrorState(VisuConnection connection, RuntimeException error, StatusCode code)
    {
        super(connection);
        this.error = error;
        this.code = code;
    }

    @Override
    public String getMessage()
    {
        return null != error.getMessage() ? error.getMessage() : error.toString();
    }

    @Override
    public StatusCode getError()
    {
        return code;
    }

    @Override
    public ConnectionState connect()
    {
        return this;
    }

    @Override
    public ConnectionState reset()
    {
        return this;
    }

    @Override
    public ClientIdentity getId()
    {
        return new ClientIdentity(0);
    }

    @Override
    public ConnectionStatus getStatus()
    {
        return ConnectionStatus.Error;
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public boolean isBusy()
    {
        return false;
    }

    @Override
    public boolean isDone()
    {
        return true;
    }

    @Override
    public boolean isOnline()
    {
        return false;
    }

    @Override
    public ResponseData send(VisuRequest cmd, ResultHolder<ConnectionState> newState)
    {
        newState.value = this;
        return null;
    }

    @Override
    public ConnectionState postEvent(VisuRequest cmd)
    {
        return this;
    }
}
