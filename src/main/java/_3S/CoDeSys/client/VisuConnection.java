package _3S.CoDeSys.client;

import _3S.CoDeSys.Session.ConnectionState;
import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.Session.ResponseData;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.WebVisu.util.ResultHolder;
import _3S.CoDeSys.core.exceptions.ChannelException;

/**
 * The connection to the runtime that the canvas loads by class name (it needs a public no-argument
 * constructor): it posts the canvas' requests and hands back the paint commands of each answer. It
 * holds the current ConnectionState, which answers each request and names the state that follows.
 * A broken channel is signalled by ChannelException.
 */
public abstract class VisuConnection
{
    protected ConnectionState state;

    /**
     * Binds the connection to its canvas and sets its first state; application names the
     * application on the controller.
     */
    public abstract void initialize(String application, VisuCanvas canvas);

    /**
     * Opens the channel; the canvas calls it once before its timer starts.
     */
    public abstract void step() throws ChannelException;

    /**
     * Asks the runtime for its current status (demo mode, connection); called every few seconds.
     */
    public abstract void launch() throws ChannelException;

    /**
     * Asks for the paint commands of what changed since the last answer.
     */
    public abstract ItemArray sendDefault() throws ChannelException;

    /**
     * Asks for the paint commands of the whole visualization in the given region.
     */
    public abstract ItemArray sendVisu(String visuName, OptionalRegion region) throws ChannelException;

    /**
     * Sends an event and returns the paint commands of the answer.
     */
    public ItemArray sendRequest(VisuRequest request) throws ChannelException
    {
        return send(request);
    }

    /**
     * Sends an event at once, ahead of the periodic refresh, and returns the paint commands of the answer.
     */
    public ItemArray sendImmediate(VisuRequest request) throws ChannelException
    {
        return send(request);
    }

    /**
     * True while no request is outstanding, so the next one may be sent.
     */
    public boolean isDone()
    {
        return state.isDone();
    }

    /**
     * Closes the channel and returns to the first state.
     */
    public void reset()
    {
        state = state.reset();
    }

    public ConnectionStatus getStatus()
    {
        return state.getStatus();
    }

    public ConnectionState getState()
    {
        return state;
    }

    /**
     * Lets the current state answer the request, moves on to the state it names and decodes the paint data.
     */
    protected ItemArray send(VisuRequest request) throws ChannelException
    {
        ResultHolder<ConnectionState> next = new ResultHolder<ConnectionState>(state);
        ResponseData response = state.send(request, next);
        state = next.value;
        return ItemArray.decode(response);
    }
}
