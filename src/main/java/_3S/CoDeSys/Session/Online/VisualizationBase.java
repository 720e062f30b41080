package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.client.OptionalRegion;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.client.VisuConnection;
import _3S.CoDeSys.core.exceptions.ChannelException;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection for Client mode: the generated visualization runs in this JVM. Its states are
 * VisuLauncher, which loads the project and creates the generated instance, then
 * IntegratedOnlineState, which posts each event to it and returns its paint data.
 */
public class VisualizationBase extends VisuConnection
{
    private IGeneratedVisualizationInstance visualizationInstance;
    private VisuExternalMethods externalMethods;
    private IGeneratedAssemblyObjectFactory assemblyFactory;
    private final List<IVisualisationIEC> visualisations = new ArrayList<IVisualisationIEC>();

    @Override
    public void initialize(String application, VisuCanvas canvas)
    {
        state = new VisuLauncher(this);
    }

    @Override
    public void step()
    {
        state = state.connect();
    }

    /**
     * The runtime runs in this process: there is no status to fetch.
     */
    @Override
    public void launch()
    {
    }

    @Override
    public ItemArray sendDefault()
    {
        return send(paintRequest(null));
    }

    @Override
    public ItemArray sendVisu(String visuName, OptionalRegion region)
    {
        return send(paintRequest(region.getRegion()));
    }

    /**
     * Only a started visualization takes requests; before that the canvas keeps them queued.
     */
    @Override
    protected ItemArray send(VisuRequest request)
    {
        if (!state.isReady())
            throw new ChannelException("The visualization is not started yet");
        return super.send(request);
    }

    /**
     * A request without event (tag 0) that only asks for paint data, of the given area if any.
     */
    private static VisuRequest paintRequest(java.awt.Rectangle area)
    {
        VisuRequest request = new VisuRequest();
        request.tag = new ClientIdentity(0);
        request.area = area;
        return request;
    }

    /**
     * Keeps what the launcher created for the states that follow.
     */
    void setInstance(IGeneratedVisualizationInstance instance, VisuExternalMethods methods, IGeneratedAssemblyObjectFactory factory)
    {
        this.visualizationInstance = instance;
        this.externalMethods = methods;
        this.assemblyFactory = factory;
    }

    /**
     * The visualisations shown in this session; each is disposed when the session is reset.
     */
    public List<IVisualisationIEC> getVisualisations()
    {
        return visualisations;
    }

    public VisuExternalMethods getExternalMethods()
    {
        return externalMethods;
    }

    public IGeneratedVisualizationInstance getVisualizationInstance()
    {
        return visualizationInstance;
    }

    public IGeneratedAssemblyObjectFactory getAssemblyFactory()
    {
        return assemblyFactory;
    }
}
