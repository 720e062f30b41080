/*
 * Carries the fixed settings one generated visualization runs with: its index, processor component
 * ids, the visualization instance, element and assembly object factories, enum lookup, global
 * context and the online and message managers. All values are set once in the constructor and
 * exposed read-only through the VisuRuntimeContext getters, since no setters exist.
 */
package _3S.CoDeSys.Session.Online;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;

public final class VisuInstanceParams implements VisuRuntimeContext
{
    private int index = 0;
    /**
     * Set to the same value as index, so getVisuCount returns the visualization index given to the
     * constructor.
     */
    private int secondaryIndex = 0;
    private ComponentId firstLocator = ComponentId.EMPTY;
    private ComponentId secondLocator = ComponentId.EMPTY;
    /**
     * Set to the init processor id, so getCycleProcessor and getInitProcessor return the same id.
     */
    private ComponentId thirdLocator = ComponentId.EMPTY;
    private IGeneratedVisualizationInstance visualizationInstance = null;
    private IGeneratedElementObjectFactory elementObjectFactory = null;
    private IGeneratedAssemblyObjectFactory assemblyObjectFactory = null;
    private IEnumValueLookup enumLookup = null;
    private IGlobalContext globalContext = null;
    private IVisuOnlineManager onlineManager = null;
    private IVisuMessageManager messageManager = null;
    
    /**
     * Arguments are stored as given; the field defaults of ComponentId.EMPTY, zero and null are
     * all overwritten here, so none of them ever reaches a getter.
     */
    public VisuInstanceParams(int index, ComponentId mainProcessor, 
            ComponentId initProcessor, 
            IGeneratedVisualizationInstance visuInstance, 
            IGeneratedElementObjectFactory elementFactory,
            IGeneratedAssemblyObjectFactory assemblyFactory, 
            IEnumValueLookup enumLookup,
            IGlobalContext globalContext, 
            IVisuOnlineManager onlineManager, 
            IVisuMessageManager messageManager)
    {
        this.index = index;
        this.firstLocator = mainProcessor;
        this.secondLocator = initProcessor;
        this.visualizationInstance = visuInstance;
        this.elementObjectFactory = elementFactory;
        this.assemblyObjectFactory = assemblyFactory;
        this.enumLookup = enumLookup;
        this.globalContext = globalContext;
        this.onlineManager = onlineManager;
        this.messageManager = messageManager;

        this.secondaryIndex = index;
        this.thirdLocator = initProcessor;
    }

    @Override
    public int getVisuIndex()
    {
        return index;
    }

    @Override
    public ComponentId getMainProcessor()
    {
        return firstLocator;
    }

    @Override
    public ComponentId getInitProcessor()
    {
        return secondLocator;
    }

    @Override
    public IGeneratedVisualizationInstance getVisuInstance()
    {
        return visualizationInstance;
    }

    @Override
    public IGeneratedElementObjectFactory getElementFactory()
    {
        return elementObjectFactory;
    }

    @Override
    public IGeneratedAssemblyObjectFactory getAssemblyFactory()
    {
        return assemblyObjectFactory;
    }

    @Override
    public IEnumValueLookup getEnumLookup()
    {
        return enumLookup;
    }

    @Override
    public IGlobalContext getGlobalContext()
    {
        return globalContext;
    }

    @Override
    public IVisuOnlineManager getOnlineManager()
    {
        return onlineManager;
    }

    @Override
    public IVisuMessageManager getMessageManager()
    {
        return messageManager;
    }

    /**
     * Returns the constructor's index, not a separately counted value.
     */
    @Override
    public int getVisuCount()
    {
        return secondaryIndex;
    }

    /**
     * Returns the same id as getInitProcessor.
     */
    @Override
    public ComponentId getCycleProcessor()
    {
        return thirdLocator;
    }
}
