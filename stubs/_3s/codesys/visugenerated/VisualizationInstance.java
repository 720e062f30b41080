package _3s.codesys.visugenerated;

import _3S.CoDeSys.C.DefaultSourceFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.Session.Online.VisuInstanceParams;
import _3S.CoDeSys.VisuGenerated.IEventQueue;
import _3S.CoDeSys.VisuGenerated.IGeneratedPaintResult;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods;
import _3S.CoDeSys.VisuGenerated.IVisuManagerBase;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.MissingNamedParameterException;
import _3S.CoDeSys.VisuGenerated.NamedParameterNullException;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.visualization.WebVisuProject;
import app.core.ComponentId;

import java.util.HashMap;

/**
 * STAND-IN (see AssemblyAccess): the generated visualization instance of one client. Each cyclic call
 * lets the client's runtime visualization PLC_VISU handle the posted events, update and paint into
 * the paint buffer, which then is the paint result.
 */
final class VisualizationInstance implements IGeneratedVisualizationInstance
{
    /** The start visualization of the stand-in project (demo.webvisu.cwv) and its object id. */
    static final String VISU_NAME = "PLC_VISU";
    static final ComponentId VISU_ID = new ComponentId("{6B0F3C2A-1D4E-4F5A-9B8C-7D6E5F4A3B21}");
    /** The mode of the visibility element info for a visualization that is shown. */
    static final long VISIBLE = 1;
    /** The library id of the application's own visualizations. */
    private static final String APPLICATION_LIBRARY_ID = "";
    /** The client's VisualisationFactory. */
    private static final ComponentId VISUALISATION_FACTORY_ID = new ComponentId("{2D9B075C-3559-46f3-A808-85B34D288459}");

    private static int lastClientId = 0;

    private final AssemblyAccess access;
    private final IRequiredExternalMethods externalMethods;
    private final IVisuOnlineManager onlineManager;
    private final GlobalContext globalContext;
    private final EventQueue eventQueue = new EventQueue();
    private final ClientData clientData;
    private IVisualizationData visualizationData;
    private IVisualisationIEC visualisation;

    VisualizationInstance(HashMap<String, Object> parameters, AssemblyAccess access)
    {
        this.access = access;
        // the stand-in reads no settings and paints in its own style
        required(parameters, "VisuSettingsMgr");
        this.externalMethods = (IRequiredExternalMethods)required(parameters, "RequiredExternalMethods");
        this.onlineManager = (IVisuOnlineManager)required(parameters, "OnlineManager");
        this.globalContext = new GlobalContext(onlineManager, externalMethods);
        this.clientData = new ClientData(nextClientId());

        VisuContext data = new VisuContext();
        data.setDataSource(new DefaultSourceFactory());
        this.visualizationData = data;
    }

    private static synchronized int nextClientId()
    {
        return ++lastClientId;
    }

    private static Object required(HashMap<String, Object> parameters, String name)
    {
        if (!parameters.containsKey(name))
            throw new MissingNamedParameterException(name);
        Object value = parameters.get(name);
        if (null == value)
            throw new NamedParameterNullException(name);
        return value;
    }

    /**
     * Asks the client's runtime for the start visualization and hands it this client.
     */
    private IVisualisationIEC openVisualisation()
    {
        WebVisuProject project = (WebVisuProject)WebVisuContext.renderer;
        int projectHandle = project.getNamespaces().getNamespaceId(APPLICATION_LIBRARY_ID);
        IVisuMessageManager messages = (IVisuMessageManager)ComponentRegistry.getInstance()
                .getSystemInstance(IVisuMessageManager.class.getName());
        VisuInstanceParams context = new VisuInstanceParams(projectHandle, VISU_ID, VISU_ID, this,
                access.getElementFactory(), access.getObjectFactory(), access.getEnumValueLookup(),
                globalContext, onlineManager, messages);
        VisualisationProvider factory = (VisualisationProvider)ComponentRegistry.getInstance().createByGuid(VISUALISATION_FACTORY_ID);
        IVisualisationIEC visu = factory.getVisualisation(context);
        visu.SetClientData(clientData, globalContext);
        return visu;
    }

    /**
     * Tells the visualization it is visible, which starts the monitoring of the variables its
     * elements registered.
     */
    private void show()
    {
        Struct info = new Struct("Visu_StructElementInfo");
        info.SetValueGeneric("iRequestedInfo", GlobalContext.ELEMINFO_VISU_VISIBILITY);
        info.Set_dwparam1(VISIBLE);
        visualisation.ElementInfo(info, globalContext);
    }

    /**
     * The runtime's visualization, once the first cyclic call opened it.
     */
    IVisualisationIEC getVisualisation()
    {
        return visualisation;
    }

    @Override
    public void CyclicCall()
    {
        boolean opened = null == visualisation;
        if (opened)
            visualisation = openVisualisation();
        for (Event e : eventQueue.take())
            visualisation.HandleInput(e, globalContext);
        visualisation.Update(globalContext);
        // shown once its elements made their first update (and registered their variables)
        if (opened)
            show();
        globalContext.paint.begin();
        // drawn off screen, shown at once by the invalidation at the end
        globalContext.paint.renderLocation(1);
        visualisation.Paint(EnumLookup.PAINT_ALL, globalContext);
        // everything was painted again: all of it may have changed
        StructPoint size = (StructPoint)visualisation.GetSize(globalContext);
        globalContext.paint.invalidate(0, 0, size.x, size.y);
        globalContext.paint.end();
    }

    @Override
    public IEventQueue getEventQueue()
    {
        return eventQueue;
    }

    @Override
    public IGlobalContext getGlobalContext()
    {
        return globalContext;
    }

    @Override
    public IRequiredExternalMethods getExternalMethods()
    {
        return externalMethods;
    }

    /**
     * The stand-in project has one main visualization and no visualization manager.
     */
    @Override
    public IVisuManagerBase getVisuManager()
    {
        return null;
    }

    @Override
    public IGeneratedPaintResult getPaintResult()
    {
        return globalContext.paint;
    }

    @Override
    public IVisualizationData getVisualizationData()
    {
        return visualizationData;
    }

    @Override
    public void setVisualizationData(IVisualizationData data)
    {
        this.visualizationData = data;
    }

    @Override
    public int getClientId()
    {
        return clientData.clientId;
    }
}
