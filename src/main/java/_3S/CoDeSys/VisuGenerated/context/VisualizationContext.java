/*
 * Holds the settings of one generated visualization run and returns them through getters.
 * initialize stores each argument directly. initializeExtended copies most values out of a
 * VisuRuntimeContext, and only that method sets the context and kind returned by getRootElement2
 * and getKind. Before either call, the getters return a fresh ComponentId, -1, null or 0.
 */
package _3S.CoDeSys.VisuGenerated.context;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.VisuGenerated.DisplayController;
import _3S.CoDeSys.VisuGenerated.ExtendedRuntimeInitializer;
import _3S.CoDeSys.VisuGenerated.IGeneratedElementObjectFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.VisuArrayResolver;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;

public final class VisualizationContext implements ExtendedRuntimeInitializer{

    private ComponentId settings = new ComponentId();
    /**
     * -1 marks that no initialization has run yet.
     */
    private int index = -1;
    private IGeneratedVisualizationInstance instance;
    private IGeneratedElementObjectFactory elementFactory;
    private IGeneratedAssemblyObjectFactory assemblyFactory;
    private IEnumValueLookup enumLookup;
    private VisuArrayResolver arrayResolver;
    private IVisualizationData visualizationData;
    private DisplayController dataSource;
    private IVisuMessageManager messageManager;
    private int nestingLevel;
    private long timestamp;
    /**
     * Written only by initializeExtended; a later initialize leaves it and exprType at their old
     * values.
     */
    private VisuRuntimeContext creationArgs;
    private ElementHandle exprType;

    @Override
    public ComponentId getRootElement() {
        return settings;
    }

    @Override
    public int getFlags() {
        // Returns the stored visu count: visuCount from initialize or getVisuCount() from
        // initializeExtended.
        return index;
    }

    @Override
    public IGeneratedVisualizationInstance getVisualization() {
        return instance;
    }

    @Override
    public IGeneratedElementObjectFactory getElementFactory() {
        return elementFactory;
    }

    @Override
    public IGeneratedAssemblyObjectFactory getAssemblyFactory() {
        return assemblyFactory;
    }

    @Override
    public IEnumValueLookup getEnumLookup() {
        return enumLookup;
    }

    @Override
    public VisuArrayResolver getRuntimeContext() { return arrayResolver; }

    @Override
    public IVisualizationData getVisualizationData() {
        return visualizationData;
    }

    @Override
    public DisplayController getConfig() {
        // Returns the DisplayController given to either initializer.
        return dataSource;
    }

    @Override
    public IVisuMessageManager getMessageManager() {
        return messageManager;
    }

    @Override
    public int getUpdateCount() {
        // Returns the nestingLevel argument of initialize or the expressionCount argument of
        // initializeExtended.
        return nestingLevel;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void initialize(ComponentId pouType,
                           int visuCount,
                           IGeneratedVisualizationInstance instance,
                           IGeneratedElementObjectFactory elementFactory,
                           IGeneratedAssemblyObjectFactory assemblyFactory,
                           IEnumValueLookup enumLookup,
                           VisuArrayResolver lookupTypeSource,
                           IVisualizationData visualizationData,
                           DisplayController objectSource,
                           IVisuMessageManager messageManager,
                           int nestingLevel,
                           long startTime
    ) {

        this.settings = pouType;
        this.index = visuCount;
        this.instance = instance;
        this.elementFactory = elementFactory;
        this.assemblyFactory = assemblyFactory;
        this.enumLookup = enumLookup;
        this.arrayResolver = lookupTypeSource;
        this.visualizationData = visualizationData;
        this.dataSource = objectSource;
        this.messageManager = messageManager;
        this.nestingLevel = nestingLevel;
        this.timestamp = startTime;
    }

    @Override
    public void initializeExtended(VisuRuntimeContext visualisation, ElementHandle kind, VisuArrayResolver visuMapping,
                                    DisplayController displayController, int expressionCount, long ticks) {
        this.creationArgs = visualisation;
        this.exprType = kind;

        // The settings come from the context's init processor, not from a separate argument.
        this.settings = visualisation.getInitProcessor();
        this.index = visualisation.getVisuCount();
        this.instance = visualisation.getVisuInstance();
        this.elementFactory = visualisation.getElementFactory();
        this.assemblyFactory = visualisation.getAssemblyFactory();
        this.enumLookup = visualisation.getEnumLookup();
        this.arrayResolver = visuMapping;
        // Must run after the assignment of instance above, because it reads that field; a null
        // visualization instance from the context throws NullPointerException here.
        this.visualizationData = instance.getVisualizationData();
        this.dataSource = displayController;
        this.messageManager = visualisation.getMessageManager();
        this.nestingLevel = expressionCount;
        this.timestamp = ticks;
    }

    @Override
    public VisuRuntimeContext getRootElement2() { return this.creationArgs; }
    @Override
    public ElementHandle getKind() { return this.exprType; }
}
