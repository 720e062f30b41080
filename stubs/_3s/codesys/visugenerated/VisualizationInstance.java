package _3s.codesys.visugenerated;

import _3S.CoDeSys.expressions.DefaultSourceFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.Session.Online.VisuInstanceParams;
import _3S.CoDeSys.VisuGenerated.IEventQueue;
import _3S.CoDeSys.VisuGenerated.IGeneratedPaintResult;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods;
import _3S.CoDeSys.VisuGenerated.IVisuManagerBase;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.MissingNamedParameterException;
import _3S.CoDeSys.VisuGenerated.NamedParameterNullException;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import app.core.ComponentId;
import app.text.Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN (see AssemblyAccess): the generated visualization instance of one client. Each cyclic call
 * lets the client's runtime visualization shown (PLC_VISU at the start, see VisuManager) and the
 * dialogs open over it handle the posted events, update and paint into the paint buffer, which then
 * is the paint result.
 */
final class VisualizationInstance implements IGeneratedVisualizationInstance
{
    /** The start visualization of the stand-in project (plc_visu.webvisu.cwv). */
    static final String VISU_NAME = "PLC_VISU";
    /** The mode of the visibility element info for a visualization that is shown. */
    static final long VISIBLE = 1;
    static final long HIDDEN = 0;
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
    private final VisuManager manager = new VisuManager(this);
    /** The visualizations and dialogs that were told they are shown. */
    private final Set<IVisualisationIEC> visible = new HashSet<IVisualisationIEC>();
    /** The language the texts of the text lists are in. */
    private String language = "";

    VisualizationInstance(HashMap<String, Object> parameters, AssemblyAccess access)
    {
        this.access = access;
        // the stand-in reads no settings and paints in its own style
        required(parameters, "VisuSettingsMgr");
        this.externalMethods = (IRequiredExternalMethods)required(parameters, "RequiredExternalMethods");
        this.onlineManager = (IVisuOnlineManager)required(parameters, "OnlineManager");
        this.globalContext = new GlobalContext(onlineManager, externalMethods);
        this.globalContext.manager = manager;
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
     * The runtime context of a visualization of the project, found by its name.
     */
    private VisuInstanceParams context(String name)
    {
        Holder<Integer> projectHandle = new Holder<Integer>(-1);
        Holder<ComponentId> id = new Holder<ComponentId>(null);
        if (!ServiceRegistry.getVisualizationLookup().findVisualization(name, 0, projectHandle, id))
            return null;
        IVisuMessageManager messages = (IVisuMessageManager)ComponentRegistry.getInstance()
                .getSystemInstance(IVisuMessageManager.class.getName());
        return new VisuInstanceParams(projectHandle.value, id.value, id.value, this,
                access.getElementFactory(), access.getObjectFactory(), access.getEnumValueLookup(),
                globalContext, onlineManager, messages);
    }

    /**
     * Asks the client's runtime for a visualization and hands it this client; null if the project
     * has none of that name.
     */
    IVisualisationIEC createVisualisation(String name)
    {
        VisuInstanceParams context = context(name);
        if (null == context)
            return null;
        IVisualisationIEC visu = factory().getVisualisation(context);
        visu.SetClientData(clientData, globalContext);
        return visu;
    }

    /**
     * Asks the client's runtime for a dialog; the dialog manager hands it the client when it opens it.
     */
    IVisualisationDialogIEC createDialog(String name)
    {
        VisuInstanceParams context = context(name);
        return null == context ? null : factory().getDialogVisualisation(context);
    }

    private static VisualisationProvider factory()
    {
        return (VisualisationProvider)ComponentRegistry.getInstance().createByGuid(VISUALISATION_FACTORY_ID);
    }

    /**
     * Tells a visualization it is shown, which starts the monitoring of the variables its elements
     * registered, or no longer shown, which ends it.
     */
    static void setVisible(IVisualisationIEC visu, boolean shown, IGlobalContext globalContext)
    {
        Struct info = new Struct("Visu_StructElementInfo");
        info.SetValueGeneric("iRequestedInfo", GlobalContext.ELEMINFO_VISU_VISIBILITY);
        info.Set_dwparam1(shown ? VISIBLE : HIDDEN);
        visu.ElementInfo(info, globalContext);
    }

    /**
     * The main visualization, once the first cyclic call opened it.
     */
    IVisualisationIEC getVisualisation()
    {
        return manager.getMainVisu();
    }

    /**
     * Switches the texts of the project's text lists to the client's language when it changed (the
     * controller's startup language, or an input action's).
     */
    private void applyLanguage()
    {
        String current = clientData.Get_currentlanguage().replace("\0", "");
        if (!current.equals(language))
        {
            externalMethods.DynamicTextChangeLanguage(current);
            language = current;
        }
    }

    /**
     * Lets the main visualization, and the open dialogs over it, handle the posted events (the
     * topmost dialog gets them all, in its own coordinates), update and paint.
     */
    @Override
    public void CyclicCall()
    {
        if (null == manager.getMainVisu())
            manager.SetMainVisu(clientData, VISU_NAME, globalContext);
        for (Event e : eventQueue.take())
        {
            IVisualisationIEC dialog = manager.getTopDialog();
            if (null == dialog)
                manager.getMainVisu().HandleInput(e, globalContext);
            else
            {
                StructPoint at = dialogPosition(dialog);
                dialog.HandleInput(e.moved(-at.x, -at.y), globalContext);
            }
        }
        applyLanguage();
        List<IVisualisationIEC> shown = new ArrayList<IVisualisationIEC>();
        shown.add(manager.getMainVisu());
        shown.addAll(manager.getOpenDialogs());
        for (IVisualisationIEC visu : shown)
            visu.Update(globalContext);
        // shown once its elements made their first update (and registered their variables)
        for (IVisualisationIEC visu : new ArrayList<IVisualisationIEC>(visible))
            if (!shown.contains(visu) && visible.remove(visu))
                setVisible(visu, false, globalContext);
        for (IVisualisationIEC visu : shown)
            if (visible.add(visu))
                setVisible(visu, true, globalContext);
        globalContext.paint.begin();
        // drawn off screen, shown at once by the invalidation at the end
        globalContext.paint.renderLocation(1);
        manager.getMainVisu().Paint(EnumLookup.PAINT_ALL, globalContext);
        for (IVisualisationIEC dialog : manager.getOpenDialogs())
        {
            StructPoint at = dialogPosition(dialog);
            StructPoint size = (StructPoint)dialog.GetSize(globalContext);
            globalContext.paint.translate(at.x, at.y);
            dialog.Paint(EnumLookup.PAINT_ALL, globalContext);
            globalContext.paint.pen(0x000000, 0, 1);
            globalContext.paint.rect(0, 0, size.x, size.y);
            globalContext.paint.translate(-at.x, -at.y);
        }
        // everything was painted again: all of it may have changed
        StructPoint size = (StructPoint)manager.getMainVisu().GetSize(globalContext);
        globalContext.paint.invalidate(0, 0, size.x, size.y);
        globalContext.paint.end();
    }

    /**
     * Where a dialog is shown: centred over the main visualization.
     */
    private StructPoint dialogPosition(IVisualisationIEC dialog)
    {
        StructPoint main = (StructPoint)manager.getMainVisu().GetSize(globalContext);
        StructPoint size = (StructPoint)dialog.GetSize(globalContext);
        return new StructPoint((short)((main.x - size.x) / 2), (short)((main.y - size.y) / 2));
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

    @Override
    public IVisuManagerBase getVisuManager()
    {
        return manager;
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
