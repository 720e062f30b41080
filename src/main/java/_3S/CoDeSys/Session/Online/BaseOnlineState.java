/*
 * Supplies the default behaviour shared by online connection states: no message, no error, not
 * ready, not busy, done and not online. Requests cannot be sent or posted through these defaults
 * because both methods throw. Reset leaves the online phase by handing back a fresh launcher bound
 * to the same visualization context. Subclasses override only what differs.
 */
package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.Session.ConnectionState;
import _3S.CoDeSys.Session.ResponseData;
import _3S.CoDeSys.Session.StatusCode;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.WebVisu.util.ResultHolder;

/**
 * Abstract visualization client class that acts as a base class for the connection
 * state classes.
 */
public abstract class BaseOnlineState extends ConnectionState
{
    /**
     * Initializes the state object.
     * 
     * @param connection The connection to initialize the state for.
     */
    public BaseOnlineState(VisualizationBase connection)
    {
        super(connection);
    }
    
    /**
     * The constructor only accepts a VisualizationBase, which is what this cast relies on.
     */
    protected final VisualizationBase getContext()
    {
        return (VisualizationBase)this.getConnection();
    }

    @Override
    public String getMessage()
    {
        return null;
    }

    @Override
    public StatusCode getError()
    {
        return StatusCode.None;
    }

    @Override
    public ConnectionState reset()
    {
        // Returns a new state object instead of changing this one, so the caller must switch to
        // the returned state.
        return new VisuLauncher(this.getContext());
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
    public ResponseData send(VisuRequest cmd, ResultHolder<ConnectionState> newState)
    {
        throw new app.core.VisuException("The method SendGetPaintData must not be called on the current state");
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
    public ConnectionState postEvent(VisuRequest cmd)
    {
        throw new RuntimeException("The method PostEvent is not supported in this state");
    }
}
