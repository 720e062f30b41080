package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.client.OptionalRegion;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.client.VisuConnection;
import _3S.CoDeSys.core.exceptions.StateException;

/**
 * The connection for Client mode, which runs the generated visualization in this JVM through the
 * states of this package. Until those states are in the build, it reports that Client mode is not
 * available yet.
 */
public class VisualizationBase extends VisuConnection
{
    @Override
    public void initialize(String application, VisuCanvas canvas)
    {
        state = new ErrorState(this, new StateException("Client mode is not available in this build"));
    }

    @Override
    public void step()
    {
    }

    @Override
    public void launch()
    {
    }

    @Override
    public ItemArray sendDefault()
    {
        return send(null);
    }

    @Override
    public ItemArray sendVisu(String visuName, OptionalRegion region)
    {
        return send(null);
    }
}
