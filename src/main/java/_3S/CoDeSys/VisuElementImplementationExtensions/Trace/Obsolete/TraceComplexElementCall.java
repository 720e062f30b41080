/*
 * Connects a recorded trace to a generated plot library so that a visual element can draw it as a
 * chart. The first element call of any kind resolves the element descriptor and, through the trace
 * factory service, the trace container, the record info and the settings. The init call type
 * builds the plot lib's axis system, sub division configs and one line graph per trace variable,
 * then prepares the sampler and allocates the time and series vectors. The update call type copies
 * the sampler's ring buffer into those vectors and passes each series to the plot lib. The
 * overload that takes a parameter object answers value, name and timestamp-position queries, using
 * call-type codes stored during init, so setContext must run first and the init call must come
 * before update or query calls.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.Trace.Obsolete;

import app.text.Holder;
import app.text.Strings;

import app.graphics.Brush;
import app.graphics.Font2;

import _3S.CoDeSys.ConvertedIECCode.IGenericGetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import drawing.FontStyleFlag;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.Trace.TraceContainer;
import _3S.CoDeSys.Trace.TraceRecordInfo;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.VisuElementImplementationExtensions.ErrorMessages;
import _3S.CoDeSys.VisuElementImplementationExtensions.TraceVariableAccess;
import _3S.CoDeSys.VisuElementImplementationExtensions.Services.ServiceLocators;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextAccess;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;
import _3S.CoDeSys.VisuGenerated.IVisuStructElementLook;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructTextProperties;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IGeneratedTraceAssemblyObjectFactory;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IGeneratedTraceAssemblyObjectFactory2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector2Dim;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IStringVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.ISubDivisionConfigVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisuGlobalContextTraceAccess;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisuStructElementPen;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystem;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystemConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbGraphTypeConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbLineGraph;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbPlotLib;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbPlotLib2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbSubDivisionConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceCallSource;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceData;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceDataProvider;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceElementCallInfo;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSeriesSettings;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;

/**
 * Complex element implementation of trace elements<br/>
 * Specialized element call for the generated server implementation<br/>
 */
public final class TraceComplexElementCall implements
        IComplexElementCall, ContextConsumer {
    /**
     * Keys into the generic parameter object of the second ElementCall overload; KEY_TIMESTAMP_POS
     * is read by value queries and written by timestamp searches, so both query kinds use the same
     * slot.
     */
    private static final String KEY_CALL_TYPE = "iCallType"; //$NON-NLS-1$
    private static final String KEY_TIMESTAMP = "dwTimestamp"; //$NON-NLS-1$
    private static final String KEY_TIMESTAMP_POS = "dwTimestampPos"; //$NON-NLS-1$
    private static final String KEY_VARIABLE_INDEX = "dwVariableIndex"; //$NON-NLS-1$
    private static final String KEY_VALUE = "sValue"; //$NON-NLS-1$

    /**
     * Assigned by setContext; almost every method dereferences it, so setContext has to be called
     * before either ElementCall overload.
     */
    private VisuRuntimeContext2 runtimeContext;
    /**
     * Becomes true after the first lookup attempt even when the descriptor or trace could not be
     * found, so a failed lookup is not retried on later calls.
     */
    private boolean initialized = false;

    private ElementDescriptor elementDescriptor = null;

    /**
     * Set in initVisualElement; traceInfo and traceConfig stay null when the container or its
     * record info cannot be resolved.
     */
    private TraceContainer traceContainer;
    private TraceRecordInfo traceInfo;
    private TraceSettings traceConfig;
    private String elementName;

    /**
     * Each 2D vector holds a single row, row 0. timeValues holds timestamps and seriesBuffers has
     * one entry per trace variable, indexed like the variable list. Allocated by
     * createComplexVectors and written by fillChartData.
     */
    private IRealVector2Dim timeValues = null;
    private IRealVector2Dim[] seriesBuffers = null;
    /**
     * plotLib is read from the element's m_plotLib member during init. plotLib2 is non-null only
     * when that object also implements IVisu_FbPlotLib2, and fillChartData does nothing until it
     * is set.
     */
    private IVisu_FbPlotLib plotLib = null;
    private IVisu_FbPlotLib2 plotLib2 = null;
    /**
     * Call-type codes for the parameter-object overload, copied from the trace global context in
     * initPlotLib; until then all three are 0.
     */
    private short findTimestampPosType = 0;
    private short getVariableNameType = 0;
    private short getVariableValueType = 0;
    /**
     * The element itself as a setter, used to write m_nTraceVarInfos during init and
     * m_dwTriggerTimeStamp on updates; it stays null if the element is not a setter provider.
     */
    private IGenericSetterProvider valueSetter = null;

    /**
     * Error state handed to the element on each update call while errorText is non-empty;
     * fillChartData resets both once the sampler's counter is valid.
     */
    private long errorCode = 0;
    private String errorText = null;

    /**
     * Number of update calls so far, counting the ones where no data was available; it delays the
     * "cannot be displayed" error.
     */
    private int updateCount;
    private TraceObjectFactory traceService;

    /**
     * Reads the trace's counter, timestamps, trigger and variable values from the runtime once
     * initialize has run during the init call.
     */
    private TraceVariableAccess sampler = new TraceVariableAccess();



    /**
     * Runs the one-time trace lookup first, then compares callType with the update and init codes
     * of the global context. Any other code does nothing and returns true. For updates the result
     * is that of fillChartData.
     */
    @Override
    public boolean ElementCall(IVisualElementIEC complexElement,
            IVisualisationIEC visualisation, long callType,
            IGlobalContext context) {
        boolean result = true;

        initVisualElement(complexElement);

        if (context instanceof IVisuGlobalContextAccess) {
            IVisuGlobalContextAccess globalContext = (IVisuGlobalContextAccess) context;

            ErrorCodeMapper errorHandling = null;
            // errorHandling stays null without visualization data; initPlotLib then only logs the
            // library-version error and does not store it for the element.
            if (null != runtimeContext.getVisualizationData()) {
                errorHandling = runtimeContext.getVisualizationData()
                        .getErrorHandling();
            }

            if (callType == globalContext.GetVisuComplexUpdateValue()) {
                // A false result here means the data could not be copied yet or no trigger time
                // was written; the caller simply calls again on the next cycle.
                result = fillChartData(context);

                // error handling for not initialized traces
                if (complexElement instanceof IVisualElementIECGenericAccess
                        && !Strings.isNullOrEmpty(errorText)) {

                    IVisualElementIECGenericAccess genericAccess = (IVisualElementIECGenericAccess) complexElement;

                    genericAccess.SetErrorState(errorCode);
                    genericAccess.SetErrorText(errorText);
                }
            } else if (callType == globalContext.GetVisuComplexInitValue()) {
                // Order matters: initPlotLib sets valueSetter and the query codes, the sampler
                // needs traceInfo and traceService, and createComplexVectors sizes its buffers
                // from traceInfo's variable count.
                initPlotLib(complexElement, errorHandling, context);
                sampler.initialize(complexElement, runtimeContext, traceService, traceInfo, elementName, context);
                createComplexVectors(complexElement, context);
            }
        } else {
            // With a context lacking the visu accessors, only an error is logged and the call
            // still returns true.
            runtimeContext.getMessageManager().AddError(
                    ErrorMessages.globalContextNotAccess(),
                    runtimeContext.getTimestamp());
        }

        return result;
    }

    /**
     * Serves queries from the element. callParams must be both getter and setter provider. The
     * iCallType value is compared against the codes stored by initPlotLib in the order value,
     * name, timestamp, so the first matching code wins. A code that matches none leaves the result
     * true and writes nothing.
     */
    @Override
    public boolean ElementCall(IVisualElementIEC complexElement,
            IVisualisationIEC visualisation, Object callParams,
            IGlobalContext context) {
        boolean result = true;

        if (callParams instanceof IGenericGetterProvider) {
            IGenericGetterProvider getterProvider = (IGenericGetterProvider) callParams;

            // The value is cast to Integer and narrowed to short, so iCallType must arrive as a
            // boxed Integer.
            short callType = getShortValue(getterProvider, KEY_CALL_TYPE);

            if (callParams instanceof IGenericSetterProvider) {
                IGenericSetterProvider setterProvider = (IGenericSetterProvider) callParams;

                if (callType == getVariableValueType) {
                    // toInt parses the string form, so any object whose toString is a decimal
                    // integer is accepted as an index.
                    int index = toInt(getterProvider.GetValueGeneric(KEY_VARIABLE_INDEX));
                    int traceIndex = toInt(getterProvider.GetValueGeneric(KEY_TIMESTAMP_POS));

                    // The holder carries the validity flag out of the sampler; it starts from the
                    // current result, true.
                    Holder<Boolean> validHolder = new Holder<Boolean>(result);
                    String value = sampler.getTraceString(index, traceIndex, validHolder, context);
                    result = validHolder.value;

                    setterProvider.SetValueGeneric(KEY_VALUE, value);
                } else if (callType == getVariableNameType) {
                    int index = toInt(getterProvider.GetValueGeneric(KEY_VARIABLE_INDEX));

                    Holder<Boolean> validHolder = new Holder<Boolean>(result);
                    String name = getVariableName(index, validHolder);
                    result = validHolder.value;

                    setterProvider.SetValueGeneric(KEY_VALUE, name);
                } else if (callType == findTimestampPosType) {
                    // getLongValue unboxes a Long, so dwTimestamp must be a boxed Long.
                    long timestamp = getLongValue(getterProvider, KEY_TIMESTAMP);

                    Holder<Boolean> validHolder = new Holder<Boolean>(result);
                    long traceIndex = sampler.findNearestIndex(timestamp, validHolder, context);
                    result = validHolder.value;

                    // The found position is written under the same key a value query reads, so a
                    // caller can search for a timestamp and then request values at that position.
                    setterProvider.SetValueGeneric(KEY_TIMESTAMP_POS, traceIndex);
                }
            } else {
                // A getter-only parameter object gets a logged mismatch and no answer, and the
                // call still returns true.
                addFormattedError("callParams", "IGenericSetterProvider"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            addFormattedError("callParams", "IGenericGetterProvider"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return result;
    }

    @Override
    public void setContext(VisuRuntimeContext2 runtimeContext) {
        this.runtimeContext = runtimeContext;
    }

    @Override
    public void setArguments(Holder<Object[]> args) {
        // no arguments given here
    }

    /**
     * Resolves the trace of the visual element on the first call
     */
    private void initVisualElement(IVisualElementIEC complexElement) {
        // Resolves the trace once. Without visualization data nothing is resolved, but initialized
        // is still set, so later calls run with null trace fields.
        if (!initialized) {
            if (null != runtimeContext.getVisualizationData()) {
                elementDescriptor = runtimeContext.getVisualizationData()
                    .GetVisualElem(complexElement);

                if (null == elementDescriptor) {
                    runtimeContext.getMessageManager().AddError(
                            ErrorMessages.traceElementInstanceMissing(),
                            runtimeContext.getTimestamp());
                } else {
                    traceService = ServiceLocators.getTraceFactory();
                    // The series created for this descriptor is treated as the trace container; a
                    // null result skips config resolution.
                    traceContainer = (TraceContainer)traceService.createSeries(
                            elementDescriptor, runtimeContext);

                    // The series name is fetched even when the container is null and is later
                    // passed to the sampler.
                    elementName = traceService.getSeriesName(elementDescriptor,
                            runtimeContext);

                    if (null != traceContainer) {
                        resolveTraceConfig();
                    }
                }
            }

            initialized = true;
        }
    }

    /**
     * retrieve trace config and store in configuration
     */
    private void resolveTraceConfig() {
        // Looks up the record info of the container; only when it exists is the trace settings
        // object created from it, so traceConfig is null whenever traceInfo is.
        traceInfo = traceService.getSeriesConfig(traceContainer);

        if (traceInfo == null) {
            runtimeContext.getMessageManager().AddError(
                    ErrorMessages.unknownDrawspaceName(),
                    runtimeContext.getTimestamp());
            return;
        }

        traceConfig = traceService.createTrace(traceContainer, traceInfo);
    }

    /**
     * Initialize the Trace Object with data of the Trace Config and write it
     * back into the plot lib instance
     */
    private void initPlotLib(IVisualElementIEC complexElement, ErrorCodeMapper errorHandling, IGlobalContext globalContext) {
        // Walks through several type checks in turn: visu factory, trace factory, getter element,
        // plot lib member. Each failed check logs its own error and leaves plotLib null, which
        // keeps fillChartData in its waiting branch.
        if (runtimeContext.getAssemblyFactory() instanceof IVisuGeneratedAssemblyObjectFactory) {
            IVisuGeneratedAssemblyObjectFactory visuFactory = (IVisuGeneratedAssemblyObjectFactory) runtimeContext.getAssemblyFactory();

            if (runtimeContext.getAssemblyFactory() instanceof IGeneratedTraceAssemblyObjectFactory) {
                IGeneratedTraceAssemblyObjectFactory traceFactory = (IGeneratedTraceAssemblyObjectFactory) runtimeContext.getAssemblyFactory();
                if (complexElement instanceof IGenericGetterProvider) {
                    IGenericGetterProvider getterProvider = (IGenericGetterProvider) complexElement;

                    Object tmpPlotLib = getterProvider.GetValueGeneric("m_plotLib"); //$NON-NLS-1$
                    if (null != tmpPlotLib && tmpPlotLib instanceof IVisu_FbPlotLib) {
                        plotLib = (IVisu_FbPlotLib) tmpPlotLib;
                        plotLib2 = (plotLib instanceof IVisu_FbPlotLib2)
                                 ? (IVisu_FbPlotLib2) plotLib
                                 : null;

                        // A missing setter does not stop the setup; it only means the variable
                        // count and trigger timestamp are never written to the element.
                        if (complexElement instanceof IGenericSetterProvider) {
                            valueSetter = (IGenericSetterProvider) complexElement;
                        } else {
                            runtimeContext.getMessageManager().AddError(
                                    ErrorMessages.elementNotSetterProvider(),
                                    runtimeContext.getTimestamp());
                        }
                        // Must follow the valueSetter assignment because createAxisAndGraphs
                        // writes m_nTraceVarInfos through it.
                        createAxisAndGraphs(visuFactory, traceFactory, globalContext);

                        if (globalContext instanceof IVisuGlobalContextTraceAccess) {
                            IVisuGlobalContextTraceAccess traceGlobal = (IVisuGlobalContextTraceAccess) globalContext;

                            // Stored for the parameter-object overload; without trace access these
                            // codes stay 0.
                            findTimestampPosType = traceGlobal.GetElementCallFindTimestampPositionValue();
                            getVariableNameType = traceGlobal.GetElementCallGetVariableNameValue();
                            getVariableValueType = traceGlobal.GetElementCallGetVariableValueValue();
                        } else {
                            runtimeContext.getMessageManager().AddError(
                                    ErrorMessages.globalContextNotTraceAccess(),
                                    runtimeContext.getTimestamp());
                            // The library-version error is only stored for the element when an error
                            // mapper exists; otherwise the failure appears only in the message
                            // manager.
                            if (null != errorHandling) {
                                // errorText is then handed to the element on update calls until
                                // fillChartData sees a valid counter and clears it.
                                errorText = ErrorMessages.traceLibraryVersionTooOld();
                                errorCode = errorHandling.errorCodeOf(errorText);

                                runtimeContext.getMessageManager().AddError(errorText,
                                        runtimeContext.getTimestamp());
                            }
                        }

                    } else {
                        runtimeContext.getMessageManager().AddError(
                                ErrorMessages.plotLibNotFbPlotLib(),
                                runtimeContext.getTimestamp());
                    }
                } else {
                    runtimeContext.getMessageManager().AddError(
                            ErrorMessages.elementNotGetterProvider(),
                            runtimeContext.getTimestamp());
                }
            } else {
                runtimeContext.getMessageManager()
                        .AddError(
                                ErrorMessages
                                        .assemblyFactoryNotTraceFactory(),
                                runtimeContext.getTimestamp());
            }
        } else {
            runtimeContext.getMessageManager().AddError(
                    ErrorMessages.assemblyFactoryNotVisuFactory(),
                    runtimeContext.getTimestamp());
        }
    }

    /**
     * Configures the plot lib, adds the axis system and one graph per trace variable
     */
    private void createAxisAndGraphs(
            IVisuGeneratedAssemblyObjectFactory visuFactory,
            IGeneratedTraceAssemblyObjectFactory traceFactory,
            IGlobalContext globalContext) {
        // Needs traceConfig with at least one series, since series 0 is read directly. It sets the
        // plot lib flags and colors, builds the sub division vectors and axis system, then adds
        // one graph per trace variable.
        plotLib.__setBindAllAxisX(traceConfig.isEnabled(), globalContext);
        plotLib.__setSelected(true, globalContext);

        // The brush's getMillis value is used as the color, and the same value fills both entries
        // of the color struct.
        long plbG = brushValue(traceConfig.getPrimaryAxis());
        IVisuStructColors primBrushes = visuFactory.CreateIVisuStructColors(
                plbG, plbG, globalContext);

        plotLib.__setBackColor(primBrushes, globalContext);

        plbG = brushValue(traceConfig.getSecondaryAxis());
        primBrushes = visuFactory.CreateIVisuStructColors(plbG, plbG,
                globalContext);

        plotLib.__setBackColorOnSelection(primBrushes, globalContext);

        // Visibility follows the trace's online flag and the appearance name is the settings' file
        // name.
        plotLib.__setVisibleEx(traceConfig.isOnline(), globalContext);
        plotLib.__setAppearanceName(traceConfig.getFileName(), globalContext);

        plotLib.__setInitialized(true, globalContext);

        // Channel counts are taken from the first series in the loop, matching the channel arrays
        // below that are read from series 0.
        int colCount = 0, scCnt = 0;
        TraceData firstData = null;

        // Only the first series is examined, because the loop breaks right away. colCount stays 0
        // when getChannels is null, so the first loop below never indexes settIt.
        for (TraceDataProvider current : traceConfig.getSeries()) {
             TraceData dataProp = current.getData();

             if (null != dataProp.getChannels()) colCount = dataProp.getChannels().length;
             scCnt = dataProp.getChannelList().length;
             break;
        }

        //// Create axis system with formular
        ISubDivisionConfigVector mainSubDivisionConfig = traceFactory
                .CreateISubDivisionConfigVector(globalContext);
        ISubDivisionConfigVector secondarySubDivisionConfig = traceFactory
                .CreateISubDivisionConfigVector(globalContext);

        // Both vectors are cleared before anything is added, so they hold only the configs built
        // here.
        mainSubDivisionConfig.Clear(globalContext);
        secondarySubDivisionConfig.Clear(globalContext);

        IVisu_FbSubDivisionConfig subDivisionConfig = null;

        TraceSeriesSettings[] settIt = traceConfig.getSeries()[0].getData().getChannels();

        // Alignments are looked up by name through the runtime enum table: main-axis labels
        // centered at the bottom, secondary labels right-aligned and vertically centered.
        short halign = getEnumValue("VisuEnumHorizontalAlignment", "HCENTER"); //$NON-NLS-1$ //$NON-NLS-2$
        short valign = getEnumValue("VisuEnumVerticalAlignment", "BOTTOM"); //$NON-NLS-1$ //$NON-NLS-2$
        // One sub division per channel of series 0, added in channel order.
        for (int iCnt = 0; iCnt < colCount; iCnt++) {
            subDivisionConfig = createSubDivisionConfig(settIt[iCnt], halign,
                    valign, visuFactory, traceFactory, globalContext);

            mainSubDivisionConfig.AddSubDivisionConfig(subDivisionConfig,
                    globalContext);
        }

        // The secondary sub divisions come from the channel list of series 0, with scCnt taken
        // from the same array.
        settIt = traceConfig.getSeries()[0].getData().getChannelList();
        halign = getEnumValue("VisuEnumHorizontalAlignment", "RIGHT"); //$NON-NLS-1$ //$NON-NLS-2$
        valign = getEnumValue("VisuEnumVerticalAlignment", "VCENTER"); //$NON-NLS-1$ //$NON-NLS-2$
        for (int iCnt = 0; iCnt < scCnt; iCnt++) {
            subDivisionConfig = createSubDivisionConfig(settIt[iCnt], halign,
                    valign, visuFactory, traceFactory, globalContext);

            secondarySubDivisionConfig.AddSubDivisionConfig(
                    subDivisionConfig, globalContext);
        }

        IVisu_FbAxisSystemConfig axisConfig = createAxisSystemConfig(
                visuFactory, traceFactory, mainSubDivisionConfig,
                secondarySubDivisionConfig, globalContext);

        // The axis system is created with the config and then given the same config again through
        // EditProperties before it is added to the plot lib.
        IVisu_FbAxisSystem axisSystem = traceFactory.CreateIVisu_FbAxisSystem(true, axisConfig, globalContext);
        axisSystem.EditProperties(axisConfig, globalContext);

        plotLib.AddAxis(axisSystem, globalContext);

        // Tells the element how many graphs are added below.
        if (null != valueSetter) {
            valueSetter.SetValueGeneric("m_nTraceVarInfos", traceInfo
                    .getVariableList().size());
        }

        TraceCallSource[] callImpls = traceConfig.getCalls();

        // The call sources are indexed by variable index, so getCalls must have at least as many
        // entries as the variable list.
        for (int iTrCnt = 0; iTrCnt < traceInfo.getVariableList().size(); iTrCnt++) {
            TraceElementCallInfo callVals = callImpls[iTrCnt].getCallInfo();

            // The width is narrowed to int and then to short, so large values wrap: a width of
            // 40000 becomes -25536.
            short lw = (short) (int) callVals.getFirstValue().getWidth();
            long rbg = brushValue(callVals.getFirstValue().getSpan());

            // Both pens take their color from the first value's span; primPen3 differs only in
            // having its own color struct instance.
            IVisuStructColors primBrushes2 = visuFactory.CreateIVisuStructColors(rbg, 0, globalContext);
            IVisuStructElementLook primLook2 = visuFactory.CreateIVisuStructElementLook(lw, 0, rbg, globalContext);
            IVisuStructElementPen primPen2 = traceFactory.CreateIVisuStructElementPen(lw, primBrushes2, primLook2, globalContext);


            brushValue(callVals.getSecondValue().getSpan());

            IVisuStructElementPen primPen3 = traceFactory.CreateIVisuStructElementPen(lw,
                    visuFactory.CreateIVisuStructColors(rbg, 0, globalContext), primLook2, globalContext);

            // The graph's stepped and enabled flags come from the variable's isReadOnly and
            // isForced values.
            boolean isStepped = traceInfo.getVariableList().getVariable(iTrCnt).isReadOnly();
            boolean isPlotEnabled = traceInfo.getVariableList().getVariable(iTrCnt).isForced();

            // toFloat casts, so both call objects must be boxed Float values.
            float min = toFloat(callVals.getFirstObject());
            float max = toFloat(callVals.getSecondObject());

            IVisu_FbGraphTypeConfig graphConfig = traceFactory.CreateIVisu_FbGraphTypeConfig(
                    (short) callVals.getCount(), callVals.getName(), primPen2,
                    (short) callVals.getIndex(), isStepped, isPlotEnabled,
                    min, max, primPen3, globalContext);

            IVisu_FbLineGraph lineGraph = traceFactory.CreateIVisu_FbLineGraph(globalContext);
            // The line graph is initialized against the axis system, config and plot lib before
            // AddGraph registers it.
            lineGraph.Initialize(axisSystem, graphConfig, plotLib, globalContext);

            plotLib.AddGraph(axisSystem, graphConfig, lineGraph, globalContext);

            // Set once per graph; with no trace variables the plot lib is never switched online
            // here.
            plotLib.__setOnline(true, globalContext);
        }
    }

    /**
     * Creates the sub division configuration of one axis channel
     */
    private IVisu_FbSubDivisionConfig createSubDivisionConfig(
            TraceSeriesSettings serCfg, short halign, short valign,
            IVisuGeneratedAssemblyObjectFactory visuFactory,
            IGeneratedTraceAssemblyObjectFactory traceFactory,
            IGlobalContext globalContext) {
        // Builds one sub division from a channel's settings: the scale range, line color index,
        // style and width, label visibility, and a main pen, label pen and label font.
        IVisu_FbSubDivisionConfig retval;

        float minY = serCfg.getMinValue();
        float maxY = serCfg.getMaxValue();
        short subLines = (short) serCfg.getColorIndex();
        short subStyle = (short) serCfg.getLineStyle();
        short subWidth = (short) serCfg.getLineWidth();
        boolean showLabels = serCfg.isVisible();

        // The label size point takes the font height first and the width second.
        IVisuStructPoint labelSize = visuFactory.CreateIVisuStructPoint((short) serCfg.getFont().height,
                (short) serCfg.getFont().width, globalContext);

        long rgbs = brushValue(serCfg.getFirstColor().getSpan());

        IVisuStructColors primBrushes2 = visuFactory.CreateIVisuStructColors(rgbs, rgbs, globalContext);
        short secondColorIndex = serCfg.getSecondColor().lineStyle;
        // The main pen's width and color come from the first color, while its look uses the second
        // color's lineStyle for both look fields.
        IVisuStructElementLook primLook2 = visuFactory.CreateIVisuStructElementLook((short)1, secondColorIndex, secondColorIndex, globalContext);
        IVisuStructElementPen mainPen = traceFactory.CreateIVisuStructElementPen(
                (short)(int)serCfg.getFirstColor().getWidth(), primBrushes2, primLook2, globalContext);


        rgbs = brushValue(serCfg.getFirstColor().getSpan());

        primBrushes2 = visuFactory.CreateIVisuStructColors(rgbs, rgbs, globalContext);
        short firstColorIndex = serCfg.getFirstColor().lineStyle;
        // The label pen uses the first color's lineStyle for both look fields.
        IVisuStructElementLook primLook3 = visuFactory.CreateIVisuStructElementLook((short)1, firstColorIndex, firstColorIndex, globalContext);
        IVisuStructElementPen labelPen = traceFactory.CreateIVisuStructElementPen(
                (short)(int)serCfg.getFirstColor().getWidth(), primBrushes2, primLook3, globalContext);


        IVisuStructTextProperties textProp = visuFactory.CreateIVisuStructTextProperties(
                halign, valign, globalContext);

        // The label font's size is narrowed to short, its style bits come from fontStyleFlags and
        // its color from the axis time span.
        Font2 currentFont = serCfg.getPlotType();
        short lFSize = (short) currentFont.getSize();
        long styleFlags = fontStyleFlags(currentFont);

        rgbs = brushValue(serCfg.getAxis().toTimeSpan());

        IVisuStructFont labelFont = visuFactory.CreateIVisuStructFont(lFSize, styleFlags, rgbs, globalContext);
        IVisuStructColors fontColors = visuFactory.CreateIVisuStructColors(
                rgbs, rgbs, globalContext);

        retval = traceFactory.CreateIVisu_FbSubDivisionConfig(
                labelSize, mainPen, subLines, maxY, minY, subStyle, subWidth,
                labelFont, fontColors, textProp, showLabels, labelPen,
                globalContext);

        // The font name is set afterwards because the factory call takes no name.
        retval.SetLabelFontName(serCfg.getPlotType().toFontName().getName(), globalContext);
        return retval;
    }

    private long brushValue(Brush rgba) {
        // Converts a brush to the long color value passed to the visu structs.
        return rgba.getMillis();
    }

    private long fontStyleFlags(Font2 curFont) {
        // ORs one flag value per set font attribute; bold plus underline gives Bold | Underline,
        // and a plain font gives 0.
        long retval = 0;

        if (curFont.italic) retval |= FontStyleFlag.Italic.getValue();
        if (curFont.bold) retval |= FontStyleFlag.Bold.getValue();
        if (curFont.underline) retval |= FontStyleFlag.Underline.getValue();
        if (curFont.strikeout) retval |= FontStyleFlag.StrikeOut.getValue();

        return retval;
    }

    /**
     * Creates the axis system configuration from the data of the first series
     */
    private IVisu_FbAxisSystemConfig createAxisSystemConfig(
            IVisuGeneratedAssemblyObjectFactory visuFactory,
            IGeneratedTraceAssemblyObjectFactory traceFactory,
            ISubDivisionConfigVector mainSubConfig,
            ISubDivisionConfigVector sndSubConfig, IGlobalContext globalContext) {
        // Reads series 0 for the title, fonts, scale pen, axis scaling values and the sizes, which
        // are all narrowed to short.
        IVisu_FbAxisSystemConfig retval;

        TraceData serCfg = traceConfig.getSeries()[0].getData();

        // convert title
        IStringVector axisTitle = traceFactory.CreateIStringVector(globalContext);
        // The title vector holds exactly one entry, the series title.
        axisTitle.Clear(globalContext);
        axisTitle.AddString(serCfg.getTitle(), globalContext);

        // convert X axis style
        IVisuStructFont xAxisFont = visuFactory.CreateIVisuStructFont(
                (short) 8, 0L, 0L, globalContext);

        IStringVector xAxisLabels = traceFactory.CreateIStringVector(globalContext);
        xAxisLabels.Clear(globalContext);
        // The X-axis label vector holds a single empty string.
        xAxisLabels.AddString("", globalContext); //$NON-NLS-1$

        IVisuStructFont yAxisFont = visuFactory.CreateIVisuStructFont(
                (short) 8, 0L, 0L, globalContext);

        // convert colors
        long scaleColor = brushValue(serCfg.getTimeAxis().getSpan());
        IVisuStructElementLook scalePen = visuFactory.CreateIVisuStructElementLook((short) 1, scaleColor, scaleColor, globalContext);

        // xFontSize comes from the title font and yFontSize from the label font, each as height
        // then width.
        IVisuStructPoint xFontSize = visuFactory.CreateIVisuStructPoint((short) serCfg.getTitleFont().height,
                (short) serCfg.getTitleFont().width, globalContext);

        IVisuStructPoint yFontSize = visuFactory.CreateIVisuStructPoint((short) serCfg.getLabelFont().height,
                (short) serCfg.getLabelFont().width, globalContext);

        // getValues and getTimestamps must each have at least two entries, both boxed Float
        // values.
        float translysisX = toFloat(serCfg.getValues()[0]);
        float scalysisX = toFloat(serCfg.getValues()[1]);

        float translysisY = toFloat(serCfg.getTimestamps()[1]);
        float scalysisY = toFloat(serCfg.getTimestamps()[0]);

        IRealVector realsX = traceFactory.CreateIRealVector(globalContext);
        IRealVector realsY = traceFactory.CreateIRealVector(globalContext);

        realsX.Clear(globalContext);
        realsY.Clear(globalContext);

        // Each vector gets entry 0 from AddReal and entry 1 from SetReal, so X holds values [0]
        // then [1] and Y holds timestamps [0] then [1].
        realsX.AddReal(translysisX, globalContext);
        realsX.SetReal(1, scalysisX, globalContext);

        realsY.AddReal(scalysisY, globalContext);
        realsY.SetReal(1, translysisY, globalContext);

        short recLen = (short) serCfg.getSampleCount();
        short xSubDiv = (short) serCfg.getStartIndex();
        short ySubDiv = (short) serCfg.getEndIndex();
        short yMaxLines = (short) serCfg.getPointCount();

        // The factory takes yFontSize before xFontSize in its argument list.
        retval = traceFactory.CreateIVisu_FbAxisSystemConfig(realsX, realsY, yFontSize, xFontSize, mainSubConfig, sndSubConfig, (short) serCfg.getFlags(), scalePen, recLen, xSubDiv, axisTitle, xAxisLabels, ySubDiv, yMaxLines, xAxisFont, yAxisFont, globalContext);

        return retval;
    }

    /**
     * Initialize the timestamp vector and the buffers for the series
     */
    private void createComplexVectors(IVisualElementIEC complexElement, IGlobalContext globalContext) {
        // The buffers are only created with the extended factory; otherwise timeValues and
        // seriesBuffers stay null.
        IGeneratedTraceAssemblyObjectFactory2 factoryToUse = (IGeneratedTraceAssemblyObjectFactory2)((runtimeContext.getAssemblyFactory() instanceof IGeneratedTraceAssemblyObjectFactory2)
                ? runtimeContext.getAssemblyFactory() : null);

        if (null != factoryToUse) {
            int seriesCount = traceInfo.getVariableList().size();

            timeValues = factoryToUse.CreateIRealVector2Dim(globalContext);
            // Each 2D vector gets one row, which fillChartData addresses as row 0 through SetReal.
            timeValues.AddRealVector(factoryToUse.CreateIRealVector(globalContext), globalContext);

            seriesBuffers = new IRealVector2Dim[seriesCount];

            for (int iCnt = 0; iCnt < seriesCount; iCnt++) {
                seriesBuffers[iCnt] = factoryToUse.CreateIRealVector2Dim(globalContext);
                seriesBuffers[iCnt].AddRealVector(factoryToUse.CreateIRealVector(globalContext), globalContext);
            }
        }
    }

    /**
     * Extract the timestamp values and copy them into the first row of the two dimensional vector,<br/>
     * Then extract the samples for each trace and fill each data series to the appropriote chart avis
     */
    private boolean fillChartData(IGlobalContext globalContext) {
        // Counted on every update call, before any check, so waiting calls also bring the error
        // threshold closer.
        updateCount++;
        boolean canContinue = false;

        // ElementCall was called before
        if (null != plotLib2 && sampler.isCounterValid(globalContext)) {
            // Valid data clears any stored error, so ElementCall stops handing error state to the
            // element.
            errorText = ""; //$NON-NLS-1$
            errorCode = 0;

            canContinue = true;

            int serCount = traceInfo.getVariableList().size();
            int bufferLen = traceInfo.getSize();
            int currentCnt = sampler.getCounter(globalContext), dstBufferPos;

            float fillTime, fillValue;

            // The loops run bufferLen times from currentCnt and wrap with modulo. With bufferLen 5
            // and currentCnt 3, iCnt 3..7 reads ring slots 3,4,0,1,2 into destination positions
            // 0..4.
            int eo = currentCnt + bufferLen;

            //// Fill time vector
            if (!sampler.isTimeStampsValid(globalContext)) {
                // Returning here leaves the time vector and the series buffers unchanged for this
                // call.
                return false;
            }

            // the destination buffer has fixed length, incorporate only up-to-date timestamps
            for (int iCnt = currentCnt; iCnt < eo; iCnt++) {
                dstBufferPos = iCnt - currentCnt;
                int realIndex = iCnt % bufferLen;

                fillTime = sampler.getTimeStamp(realIndex, globalContext);
                timeValues.SetReal(0, dstBufferPos, fillTime, globalContext);
            }


            //// Fill data series
            for (int iXCnt = 0; iXCnt < serCount; iXCnt++) {
                if (!sampler.isTraceVariableValid(iXCnt, globalContext)) {
                    // The first invalid variable ends the call; series before it were already
                    // passed to FillData this cycle.
                    return false;
                }

                // destination buffer has fixed length, incorporate only up-to-date entries
                for (int iCnt = currentCnt; iCnt < eo; iCnt++) {
                    dstBufferPos = iCnt - currentCnt;
                    int realIndex = iCnt % bufferLen;

                    fillValue = sampler.getTraceValue(iXCnt, realIndex, globalContext);
                    seriesBuffers[iXCnt].SetReal(0, dstBufferPos, fillValue, globalContext);
                }

                // Every series is sent together with the same shared time vector.
                plotLib2.FillData(iXCnt, timeValues, seriesBuffers[iXCnt], globalContext);
            }

            // The result is true only when the trigger time was also written; without a setter or
            // a valid trigger it is false even though the data was filled.
            if (null != valueSetter && sampler.isTriggerValid(globalContext)) {
                long triggerTime = sampler.getTriggerTime(globalContext);
                valueSetter.SetValueGeneric("m_dwTriggerTimeStamp", triggerTime); //$NON-NLS-1$
            } else {
                canContinue = false;
            }

        } else {
            if (null != runtimeContext.getVisualizationData()) {
                // Reached while the plot lib is missing or the counter is not valid yet; only the
                // not-monitored and buffer-size states can raise an error.
                ResultCode lastError = sampler.getCounterState(globalContext);

                if (ResultCode.NotMonitoredYet == lastError
                        || ResultCode.BufferSizeExceeded == lastError) {
                    ErrorCodeMapper errorHandling = runtimeContext.getVisualizationData().getErrorHandling();

                    // The error is only stored after more than 20 update calls, that is from the
                    // 21st call on; updateCount is never reset here.
                    if (20 < updateCount) {
                        errorText = ErrorMessages.traceCannotBeDisplayed();
                        errorCode = errorHandling.errorCodeOf(errorText);
                    }
                }
            }

            // not initialized yet or other error -> wait until next call
        }

        return canContinue;
    }

    private void addFormattedError(String arg1, String arg2) {
        // Fills the mismatch template with the parameter name and the expected interface name.
        String message = String.format(ErrorMessages
                .complexElementVariableMismatch(), arg1, arg2);

        runtimeContext.getMessageManager().AddError(message,
                runtimeContext.getTimestamp());
    }

    private String getVariableName(int index, Holder<Boolean> validHolder) {
        // Indexes at or above the variable count return an empty string with the validity flag set
        // to false.
        String retval = ""; //$NON-NLS-1$
        validHolder.value = true;

        if (index < traceInfo.getVariableList().size()) {
            retval = traceInfo.getVariableList().getVariable(index).getName();
        } else {
            validHolder.value = false;
        }

        return retval;
    }

    private short getShortValue(IGenericGetterProvider getterProvider, String key) {
        // Casts to Integer and narrows to short, so 70000 becomes 4464.
        return ((Integer) getterProvider.GetValueGeneric(key)).shortValue();
    }

    private long getLongValue(IGenericGetterProvider getterProvider, String key) {
        // Unboxes a Long; a null or differently boxed value throws.
        return (Long) getterProvider.GetValueGeneric(key);
    }

    private short getEnumValue(String enumName, String enumItem) {
        // The enum lookup result must be a boxed Short.
        return (Short) runtimeContext.getEnumLookup().GetEnumValue(enumName,
                enumItem);
    }

    private float toFloat(Object obj) {
        // Unboxes a Float; other boxed numbers throw a ClassCastException.
        return (Float) obj;
    }

    private int toInt(Object obj) {
        // Parses the string form, so a Short 7 becomes 7, while "7.0" or null throws.
        return Integer.parseInt(obj.toString());
    }

}
