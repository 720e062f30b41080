/*
 * Builds the elements of a visualization on first use and then answers the runtime's paint,
 * update, input, size and info calls for them. Most public entry points call ensureBuilt first. It
 * reads the handle from the binding, builds the element tree, gives ids to elements, creates input
 * dispatchers and one assignment evaluator per flattened element, and then initializes every
 * element and sets its static state. Paint, Update and GetUpdateRects register this instance as
 * the current visualization in the message manager and remove it in a finally block. Expression
 * resolution goes through a frame online access, which getRootFrame creates lazily or
 * setOnlineAccess supplies. ElementInfo switches assignments and online registries between active
 * and released.
 */
package _3S.CoDeSys.VisuGenerated.runtime;

import app.core.ComponentId;
import app.core.Disposable;
import app.core.VisuException;
import app.collect.Pair;
import app.graphics.Size;
import app.graphics.Size;
import app.text.Holder;
import app.text.Strings;
import _3S.CoDeSys.ConvertedIECCode.BooleanWrapper;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;
import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.core.logging.MessageSeverity;
import _3S.CoDeSys.core.Nodes.TreeNode;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.elements.BackgroundInfo;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementFactoryProvider;
import _3S.CoDeSys.elements.ItemAccessor;
import _3S.CoDeSys.elements.PlacedElement;
import _3S.CoDeSys.elements.SizedElement;
import _3S.CoDeSys.elements.ValueHolder2;
import _3S.CoDeSys.elements.VisualContainer;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.visualization.ExtendedParameterInfo;
import _3S.CoDeSys.visualization.DialogMode;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.Parameter;
import _3S.CoDeSys.visualization.ParameterInfo;
import _3S.CoDeSys.visualization.ParameterSource;
import _3S.CoDeSys.visualization.VisualizationBinding;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.visu.VisuResolver;
import _3S.CoDeSys.VisuGenerated.Locators.VisuService;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.VisuEventSink;
import _3S.CoDeSys.VisuGenerated.ElementProcessor;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.FrameElementLocator;
import _3S.CoDeSys.VisuGenerated.IFrameElementBase;
import _3S.CoDeSys.VisuGenerated.IInputDelegate;
import _3S.CoDeSys.VisuGenerated.IVisuFbInputBase2;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextAccess;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy3;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy4;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisuTextTranslator;
import _3S.CoDeSys.VisuGenerated.IVisu_StructElementInfo;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.InputActionBuilder;
import _3S.CoDeSys.VisuGenerated.InputDelegateFactory;
import _3S.CoDeSys.VisuGenerated.ElementProcessor;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.VariableKind;
import _3S.CoDeSys.VisuGenerated.VisuExpression;
import _3S.CoDeSys.VisuGenerated.VisuInstanceFactory;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeProvider;
import _3S.CoDeSys.VisuGenerated.VisuArrayResolver;
import _3S.CoDeSys.VisuGenerated.VisuSymbols;
import _3S.CoDeSys.VisuGenerated.Assignments.AssignmentEvaluator;
import _3S.CoDeSys.VisuGenerated.Assignments.AssignmentProvider;
import _3S.CoDeSys.VisuGenerated.Assignments.ManagedAssignment;
import _3S.CoDeSys.VisuGenerated.Elements.BaseElement;
import _3S.CoDeSys.VisuGenerated.Elements.ElementNode;
import _3S.CoDeSys.VisuGenerated.Elements.ElementTreeBuilder;
import _3S.CoDeSys.VisuGenerated.Elements.PlaceholderElement;
import _3S.CoDeSys.VisuGenerated.Elements.Adapters.ComplexElementFilter;
import _3S.CoDeSys.VisuGenerated.Elements.Adapters.ElementInstanceFactory;
import _3S.CoDeSys.VisuGenerated.Elements.Adapters.GenericObjectFactory;
import _3S.CoDeSys.VisuGenerated.adapter.InputDispatcher;
import _3S.CoDeSys.VisuGenerated.adapter.OnlineValueRegistry;
import _3S.CoDeSys.VisuGenerated.adapter.VariableWriteHandler;
import _3S.CoDeSys.VisuGenerated.online.OnlineManager;
import _3S.CoDeSys.VisuGenerated.online.OnlineVariable;
import _3S.CoDeSys.VisuGenerated.Locators.DataTypeCache;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Serves as the runtime visualization object and as the expression, frame and input-delegate
 * provider for its elements. Most of its state stays empty until ensureBuilt has run once.
 */
public class VisualisationInstance implements Disposable, ExpressionResolver, IVisualisationIEC, _3S.CoDeSys.VisuGenerated.VisuContext, FrameElementLocator, InputDelegateFactory, VisuRuntimeProvider {
    /**
     * Wraps the runtime context passed to the constructor and supplies the message manager, the
     * object factories, the global context and the visualization indices used throughout.
     */
    protected VisualisationParameters visuContext;
    /**
     * Source of the element handle (read in ensureBuilt, getRootFrame and setOnlineAccess) and of
     * the element count reported by ElementInfo.
     */
    private VisualizationBinding dataSource = null;
    /**
     * Stays null until ensureBuilt, getRootFrame or setOnlineAccess reads it from the binding, and
     * stays null if the binding returns null; the no-data branch of ensureBuilt depends on that
     * null.
     */
    protected ElementHandle visuData = null;
    /**
     * Top-level element nodes, index-aligned with elements and elementIds; left null when the
     * binding has no handle.
     */
    private ElementNode[] elementBindings = null;
    private ElementTreeBuilder bindingHelper = null;
    private IVisualisationIEC parent = null;
    private IVisualElementIEC[] elements = null;
    /**
     * Holds one id per top-level element; entries whose descriptor is not a SizedElement keep the
     * default 0.
     */
    private short[] elementIds = null;
    private IVisuStructClientData clientData;
    /**
     * Cached namespace; null means it has not been looked up yet, while an empty string means the
     * visualization has no namespace.
     */
    private String namespace = null;
    /**
     * Shared mutable flag handed to the background drawing calls in Paint and set by
     * SetVisuFlagsInternal.
     */
    private BooleanWrapper repaintFlag = new BooleanWrapper(false);
    /**
     * Cleared by Initialize; while it is still true, SetClientData initializes the instance itself
     * as a top-level visualization.
     */
    private boolean notInitialized = true;
    private VisualisationProvider visuParams = null;
    private IVisuGlobalContextAccess globalContextAccess = null;
    private IVisuGlobalContextProxy globalContextProxy = null;
    private boolean built = false;
    private boolean building = false;
    /**
     * Index-aligned with genericAccesses over the flattened element list; in the no-data branch it
     * is empty while genericAccesses stays null, so loops driven by its length never index
     * genericAccesses.
     */
    private AssignmentEvaluator[] animationInstances = null;
    private IVisualElementIECGenericAccess[] genericAccesses = null;
    /**
     * One dispatcher per createDelegate call, or a single placeholder dispatcher when there is no
     * data; Dispose empties it.
     */
    private ArrayList<InputDispatcher> inputDelegates = new ArrayList<InputDispatcher>();
    /**
     * Frame online access; resolveValue reads it directly, so getRootFrame or setOnlineAccess must
     * have set it first.
     */
    private VisuOnlineAccess frameSetup = null;
    /**
     * Point holding the visualization's width and height, created during the build and returned by
     * GetSize.
     */
    private IVisuStructPoint size = null;
    private VisuErrorReporter errorReporter = null;

    /**
     * Creates a visualization instance from the visual binding and the global context.
     * The elements are created lazily on first use.
     * @param ctxt
     * @param interfaceConnector
     * @param parameterConnector
     */
    public VisualisationInstance(VisuRuntimeContext ctxt, VisualizationBinding interfaceConnector, VisualisationProvider parameterConnector) {
        // Only the references are stored here; no handle is read and no element is created until
        // ensureBuilt.
        dataSource = interfaceConnector;
        visuContext = new VisualisationParameters(ctxt);
        visuParams = parameterConnector;
        errorReporter = new VisuErrorReporter(visuContext);

        // get the access service interfaces
        globalContextAccess = (ctxt.getGlobalContext() instanceof IVisuGlobalContextAccess) ? (IVisuGlobalContextAccess)ctxt.getGlobalContext() : null;
        // The global context is checked against two interfaces because later methods call members
        // of both through these two fields.
        globalContextProxy = (ctxt.getGlobalContext() instanceof IVisuGlobalContextProxy) ? (IVisuGlobalContextProxy)ctxt.getGlobalContext() : null;

        // Failing here keeps later code free of null checks: a constructed instance always has
        // both globalContextAccess and globalContextProxy set.
        if (null == globalContextAccess) {
            throw new RuntimeException("Global context parameter is no IGlobalContextAccess"); //$NON-NLS-1$
        }

        if (null == globalContextProxy) {
            throw new RuntimeException("Global context parameter is no IGlobalContextProxy"); //$NON-NLS-1$
        }

        // The tree builder receives this instance and the shared visualization data now, but
        // builds nothing until ensureBuilt calls buildTree.
        bindingHelper = new ElementTreeBuilder(this, visuContext, getVisualizationData2());
        built = false;
    }

    /**
     * Builds the elements of the visualization once; re-entrant calls during the build are ignored.
     */
    private void ensureBuilt() {
        // The building flag is set before any element is created and is cleared when the build
        // ends, so calls that come back into this instance during the build return without
        // building. If the build throws, built stays false and a later call retries.
        if (!built && !building) {
            try {
                // The handle is read again on each build attempt; a null result selects the empty
                // branch below.
                visuData = this.dataSource.getHandle();
                // Registering as current visualization with the filter on lets messages raised
                // while building be attributed to this instance; the finally block undoes both.
                visuContext.getMessageManager().SetCurrentVisualization(this);
                visuContext.getMessageManager().setFilter(true);
                building = true;

                InputActionBuilder qaFactory = ServiceRegistry.getInputActionBuilder();
                // The input action builder processes this visualization with its configuration and
                // element factories before any element is built, and the same builder instance
                // later creates the per-element symbols and serves as the filter for
                // createDelegate.
                qaFactory.processElement(visuContext, this.getVisuConfig(), this, GenericObjectFactory.create(this.visuContext), ElementInstanceFactory.create(visuParams, visuContext), ComplexElementFilter.getInstance());

                VariableWriteHandler writeActionHelper = new VariableWriteHandler(visuContext);
                IGlobalContext globalContext = visuContext.getGlobalContext();
                // The size is computed before the null check, so an instance without data still
                // gets a point of (0, 0).
                size = createSizePoint(globalContext);

                // Without data the instance still gets one input dispatcher with no root element
                // and no accesses, so the loops over inputDelegates in later calls have something
                // to work on. elementIds is empty in this branch, like elements.
                if (null == visuData) {
                    // there may be no elements for a visualization ...
                    elements = new IVisualElementIEC[0];
                    elementIds = new short[0];

                    // This dispatcher gets a null visual and null accesses, and its write action
                    // comes from create(null, null).
                    inputDelegates.add(new InputDispatcher(visuContext, null, null, this, writeActionHelper.create(null, null), qaFactory, visuParams));
                    animationInstances = new AssignmentEvaluator[0];
                } else {
                    elementBindings = bindingHelper.buildTree(visuData.getVisual());
                    // Values are applied to the whole node array before the element objects are
                    // read out of it in the loop below.
                    bindingHelper.applyValues(elementBindings);

                    int elemCount = elementBindings.length;
                    elements = new IVisualElementIEC[elemCount];
                    elementIds = new short[elemCount];

                    // get all elements and their ids
                    for (int i = 0; i <elemCount; i++) {
                        elements[i] = elementBindings[i].getElement();

                        ElementDescriptor elem = elementBindings[i].getPropertyType();
                        if (elem instanceof SizedElement) {
                            SizedElement sized = (SizedElement)elem;
                            // The id is cast to short, so only its low 16 bits are kept.
                            elementIds[i] = (short)sized.getId();
                            // The priority stored here is the step GetUpdateRects adds to the
                            // update-rectangle index after this element, e.g. 1 for an element
                            // with no components and no input handling.
                            elementBindings[i].setPriority(elementIdOf(sized));
                        }
                    }

                    // The flattened list drives the binding, the delegates and the animation
                    // arrays below, while elements holds only the top-level nodes.
                    BaseElement[] elementList = bindingHelper.flatten(elementBindings);

                    VisuContext visualization = getVisualizationData2();

                    // attach all provided stuff to the visualization
                    for (int i = 0, e = elementList.length; i < e; i++) {
                        // Each flattened element gets its index in the flattened list as its
                        // top-level position, and then its descriptor is bound as its data.
                        visualization.setTopLevelPosition(elementList[i].getElement(), elementList[i].getIndex());
                        visualization.bindData(elementList[i].getElement(), elementList[i].getPropertyType());
                    }

                    // attach the write channel to the visualization
                    visualization.setInputVariablesChecker(writeActionHelper);

                    // createDelegate reads visuData.getVisual(), so it may run only in this
                    // branch; qaFactory serves as the filter, writeActionHelper as the factory,
                    // and the expression evaluator is null.
                    createDelegate(elementList, qaFactory, writeActionHelper, null, globalContext);

                    // create the animation instances and add them to the list to update
                    animationInstances = new AssignmentEvaluator[elementList.length];
                    // Both arrays have one slot per flattened element, so index i in either refers
                    // to elementList[i].
                    genericAccesses = new IVisualElementIECGenericAccess[elementList.length];

                    for (int i=0; i < elementList.length; i++)
                    {
                        // The cast requires every flattened element to implement
                        // IVisualElementIECGenericAccess; a ClassCastException aborts the build
                        // and leaves built false.
                        IVisualElementIECGenericAccess genericAccess = (IVisualElementIECGenericAccess)elementList[i].getElement();

                        animationInstances [i] = new AssignmentEvaluator();
                        genericAccesses[i] = genericAccess;

                        // Placeholders get an empty assignment array, so Update builds an empty
                        // value table for them and ElementInfo has no assignments to activate.
                        if (genericAccess instanceof PlaceholderElement) {
                            animationInstances [i].setAssignments(new ActivatableExpression [0]);
                        } else {
                            VisuSymbols symbols = qaFactory.createInputActionWithContext(elementList[i], this, visuData);
                            ExpressionValue [] val = symbols.getVariables();
                            ActivatableExpression[] expr = symbols.getDeclarations();
                            // The symbol variables become the element's initial value table, while
                            // the declarations are kept as assignments that Update re-evaluates on
                            // every call.
                            genericAccess.SetValuesGeneric(AssignmentProvider.getInstance().buildTable(val));
                            animationInstances [i].setAssignments(expr);
                        }
                    }

                    // check the parameter strings only once per tree node
                    TreeNode node = visuData.getNode();
                    // The keyed flags live in the shared visualization data and are keyed by the
                    // node's size and type, so the parameter checks run once per pair even when
                    // several instances share that data.
                    if (!getVisualizationData2().getKeyedFlags().contains(node.getSize(), node.getType())) {
                        checkParameterStrings();
                        getVisualizationData2().getKeyedFlags().add(node.getSize(), node.getType());
                    }

                    // Element numbers are assigned over the top-level elements starting at 0,
                    // before any element is initialized.
                    globalContextProxy.Visu_FctAssignElemNumbers(elements, elements.length, 0, globalContext);

                    for (int i = 0; i < elements.length; i++) {
                        try {
                        // A failure in one element is reported and the loop continues, so the
                        // remaining elements are still initialized.
                        elements[i].Initialize(this, globalContext);
                        } catch (RuntimeException exception) {
                            errorReporter.reportVisualElementError(elements[i], exception);
                        }
                    }

                    // parent is set only by Initialize, so a null here means no parent was given
                    // before the build and this instance sets the frame path of its frame elements
                    // as the outermost visualization.
                    if (null  == parent) {
                        // set the frame path for the outmost visualization
                        if (null != elementList) {
                            for (int i=0;i<elementList.length;i++) {
                                if (elementList[i].getElement() instanceof IFrameElementBase) {
                                    // Each frame element gets its descriptor caption as path, with
                                    // an empty string and 0L as the remaining path values.
                                    globalContextProxy.Visu_FctCallFrameSetPathElementInfo(elementList[i].getElement(),
                                            this,
                                            elementList[i].getPropertyType().getCaption(),
                                            "",
                                            0L,
                                            globalContextAccess);
                                }
                            }
                        }
                    }

                    for (int i = 0; i < elements.length; i++) {
                        try {
                        // Static state is set only after every element has been initialized, and
                        // each element's failure is reported on its own.
                        elements[i].SetStaticState(globalContext);
                        } catch (RuntimeException exception) {
                            errorReporter.reportVisualElementError(elements[i], exception);
                        }
                    }
                }

                // Reached only when the whole build ran without an exception; otherwise the
                // finally block still clears building, so a later call rebuilds.
                built = true;
            } finally {
                building = false;
                visuContext.getMessageManager().setFilter(false);
                visuContext.getMessageManager().RemoveCurrentVisualization();
            }
        }
    }

    /**
     * Validates the ParameterStringOf attributes of the declared parameters and
     * reports the errors found.
     */
    private void checkParameterStrings() {
        // Requires the handle; ensureBuilt calls this only in the branch where visuData is not
        // null.
        assert(visuData != null);
        ParameterSource service = ServiceRegistry.getParameterSource();

        // the service may be unavailable
        if (service == null) {
            return;
        }

        // The service must be pointed at this handle before its parameters or parameter infos are
        // read.
        service.setHandle(visuData);
        for (Parameter parameter : service.getParameters()) {
            // Every parameter message whose severity is neither Text nor Information is reported
            // as an error under its name and id.
            if ((parameter.getSeverity() != MessageSeverity.Text) && (parameter.getSeverity() != MessageSeverity.Information)) {
                this.visuContext.getMessageManager().AddError(parameter.getName(), parameter.getId());
            }
        }

        // Collects (referenced name, parameter) pairs for the existence check below.
        ArrayList<Map.Entry<String,ExtendedParameterInfo>> parameterAttributes = new ArrayList<Map.Entry<String,ExtendedParameterInfo>>();

        ParameterInfo[] declaredParameters = service.getParameterInfos(DialogMode.AsDeclaredInVisuFb);
        for (ParameterInfo par : declaredParameters) {

            // Only extended parameter infos carry attributes, so plain infos are skipped.
            ExtendedParameterInfo taggedParameter = (par instanceof ExtendedParameterInfo) ? (ExtendedParameterInfo)par : null;
            if (taggedParameter == null) {
                continue;
            }

           HashMap<String,String> tags = taggedParameter.getAttributes();
           String found = null;
           // The attribute is present here, so the empty test reports an empty value; a non-empty
           // value such as "Speed" is recorded for the existence check.
           if ((found = tags.get("ParameterStringOf")) != null) { //$NON-NLS-1$
               if (Strings.isNullOrEmpty(found)) {
                   String error = String.format(VisuMessages.assignmentSourceNeededMessage(), "ParameterStringOf"); //$NON-NLS-1$
                   this.visuContext.getMessageManager().AddError(error, taggedParameter.getOffset());
               } else {
                  parameterAttributes.add(new Pair(found, taggedParameter));
               }
               //verify that this is a VAR_INPUT of the FB
               if (par.getVarType() != IlOpCode.VarInput) {
                   String error = String.format(VisuMessages.varInputOnlyMessage(), "ParameterStringOf"); //$NON-NLS-1$
                   this.visuContext.getMessageManager().AddError(error, taggedParameter.getOffset());
               }
           }
        }

        // ensure that ParameterStringOf refers to an existing parameter
        for (Map.Entry<String,ExtendedParameterInfo> parameterTag : parameterAttributes) {
            boolean found = false;
            for (ParameterInfo par : declaredParameters) {
                // Names are compared without case, so a reference "speed" matches a declared
                // parameter "Speed"; a reference with no match is reported at the offset of the
                // parameter that carries the attribute.
                if (VisuHelpers.equalsNoCase(par.getName(), parameterTag.getKey())) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                String error = String.format(VisuMessages.attributeNotVariableMessage(), parameterTag.getKey(), "ParameterStringOf"); //$NON-NLS-1$
                ExtendedParameterInfo par = parameterTag.getValue();
                this.visuContext.getMessageManager().AddError(error, par.getOffset());
            }
        }
    }

    /**
     * Elements with at least one component, or with input handling, get an id from the event sink;
     * every other element gets 1.
     */
    private short elementIdOf(SizedElement element) {
            PlacedElement pe = element;
            if (((pe.getComponents() != null) && (pe.getComponents().length > 0)) || (element.hasInputHandling())) {
                //element needs id
                VisuEventSink eleminfoHandler = ServiceRegistry.getVisuEventSink();
                // The sink is prepared with this visualization's configuration before it
                // dispatches the element, and the dispatched result is cast to short.
                eleminfoHandler.handleEvent(getVisuConfig());
                return (short)eleminfoHandler.dispatchEvent(element, visuContext.getVisuCount(), visuContext.getCycleProcessor());
            } else {
                return 1;
            }
    }

    private VisualizationLookup getVisuConfig() {
        return getVisualizationData2().getMessageManager();
    }

    private ErrorCodeMapper getErrorHandler() {
        return getVisualizationData2().getErrorHandling();
    }

    private VisuContext getVisualizationData2() {
        // Casts the shared visualization data of the runtime instance, so that data must be a
        // VisuContext or a ClassCastException is thrown.
        return (VisuContext)visuContext.getVisuInstance().getVisualizationData();
    }

    /**
     * Width and height are cast to short, so sizes above 32767 do not fit; without data the point
     * is (0, 0).
     */
    private IVisuStructPoint createSizePoint(IGlobalContext globalContext) {
        short x = 0;
        short y = 0;

        if (null != visuData) {
            Size visuSize = visuData.getSize();
            x = (short)visuSize.getWidth();
            y = (short)visuSize.getHeight();
        }

        return visuContext.getAssemblyObjectFactory().CreateIVisuStructPoint(x, y, globalContext);
    }

    @Override
    public final boolean SetVisuFlagsInternal(long dwFlags, long bFlagState, IGlobalContext globalContext) {
        ensureBuilt();
        if (dwFlags == globalContextAccess.GetVisuVfSetFullRRepaintValue()) {
            this.repaintFlag.value = (bFlagState != 0);
        }

        return false;
    }

    @Override
    public final IVisuStructPoint GetSize(IGlobalContext globalContext) {
        ensureBuilt();
        return this.size;
    }

    @Override
    public final IVisualElementIEC[] GetElementArray(ShortWrapper piElementCount, IGlobalContext globalContext) {
        ensureBuilt();
        piElementCount.value = (short)this.elements.length;
        return this.elements;
    }

    @Override
    public final short[] GetElementIdArray(ShortWrapper piElementCount, IGlobalContext globalContext) {
        ensureBuilt();
        piElementCount.value = (short)this.elementIds.length;
        return this.elementIds;
    }

    @Override
    public final IVisuTextTranslator GetTranslator(IGlobalContext globalContext) {
        ensureBuilt();
        IVisuTextTranslator translator = null;

        if (globalContext instanceof IVisuGlobalContextAccess) {
            translator = ((IVisuGlobalContextAccess)globalContext).GetDynamicTextTranslator();
        }
        return translator;
    }

    @Override
    public final String GetName(boolean bIncludeNamespace, IGlobalContext globalContext) {
        String name = DataTypeCache.find(visuContext.getVisuCount(), visuContext.getMainProcessor()).getName();
        String namespace = GetNamespace(globalContext);
        if (bIncludeNamespace && (namespace.length() > 0)) {
            name = namespace + "." + name; //$NON-NLS-1$
        }
        return name;
    }

    @Override
    public final String GetNamespace(IGlobalContext globalContext) {
        if (this.namespace == null) {
            String name = ServiceRegistry.getVisualizationLookup().describeVisualization(visuContext.getVisuCount(), visuContext.getMainProcessor(), visuContext.getVisuIndex(), visuContext.getInitProcessor());
            assert(name != null);

            int index = name.lastIndexOf('.');
            if (index >= 0) {
                this.namespace = name.substring(0, index);
            } else {
                this.namespace = null;
            }
            // A name without a dot leaves the field null, so it is set to an empty string here;
            // because the cached value is then non-null, the lookup runs only once.
            if (namespace == null) {
                namespace = ""; //$NON-NLS-1$
            }
        }
        return this.namespace;
    }

    @Override
    public final IVisuStructClientData GetClientData(IGlobalContext globalContext) {
        ensureBuilt();
        return null;
    }

    @Override
    public final boolean SetClientData(IVisuStructClientData pClientData, IGlobalContext globalContext) {
        ensureBuilt();
        if (notInitialized) {
            Initialize(null, globalContext);
            SetStaticState(globalContext);
        }
        this.clientData = pClientData;
        // The client data is passed to every element, every input dispatcher and the shared
        // visualization data.
        for (int i = 0; i < elements.length; i++) {
            elements[i].SetClientData(this.clientData, globalContext);
        }
        for (InputDispatcher delegate : inputDelegates) {
            delegate.setClientData(clientData);
        }
        getVisualizationData2().setClientData(this.clientData);
        return false;
    }

    @Override
    public final boolean ContainsPoint(IVisuStructPoint pPoint, IGlobalContext context) {
        ensureBuilt();
        return false;
    }

    @Override
    public final boolean Paint(long dwFlagMask, IGlobalContext globalContext) {
        try {
            visuContext.getMessageManager().SetCurrentVisualization(this);
            visuContext.getMessageManager().setFilter(true);

            ensureBuilt();

            short w = 0;
            short h = 0;
            // The defaults are the fixed-background flag, white 0x00FFFFFF and no bitmap; they
            // stay in place when there is no data or the visual is not a container.
            long flags = globalContextAccess.GetVisuDbfFixedValue();
            long color = 0x00FFFFFF;
            String name = ""; //$NON-NLS-1$

            if ((null != visuData) && (visuData.getVisual() instanceof VisualContainer)) {
                BackgroundInfo info = ((VisualContainer)visuData.getVisual()).getBackgroundSettings();
                color = ~0 & info.getColor();
                if (info.isUseBitmap()) {
                    name = info.getBitmapId();
                }

                // The bitmap size is looked up through the node's size and type; if no resolver or
                // size is found, w and h stay 0.
                if (!Strings.isNullOrEmpty(name)) {
                    // the bitmap size is taken from the referenced image
                    TreeNode node = visuData.getNode();
                    VisuResolver resolver = findFont(name, node.getSize(), node.getType());
                    if (null != resolver) {
                        Size point = resolver.resolveVisu(name);
                        if (null != point) {
                            w = (short)point.getWidth();
                            h = (short)point.getHeight();
                        }
                    }
                }

                // When the background color is turned off, the no-background-color flag is added
                // to the fixed flag.
                if (!info.isUseColor()) {
                    flags |= globalContextAccess.GetVisuDbfNoBgColorValue();
                }
            }

            IVisuStructPoint szSize = visuContext.getAssemblyObjectFactory().CreateIVisuStructPoint(w, h, globalContext);

            // Paint the draw-area background if requested
            if ((dwFlagMask & ((Long)visuContext.getEnumLookup().GetEnumValue("VisuEnumPaintFlags", "Background")).longValue()) != 0) { //$NON-NLS-1$ //$NON-NLS-2$
                if (this.globalContextProxy instanceof IVisuGlobalContextProxy4) {
                    IVisuGlobalContextProxy4 detailedProxy = (IVisuGlobalContextProxy4)this.globalContextProxy;
                    // The newer proxy also receives whether this is the outermost visualization,
                    // i.e. whether no parent was given by Initialize.
                    boolean isAutoFlg = (parent == null);
                    // Paint the background bitmap, if available, else the color
                    detailedProxy.Visu_FctHandleVisuDrawBackground2(clientData, this, name,
                            szSize, flags, color,
                            repaintFlag, isAutoFlg,
                            globalContext);
                } else {
                    // Legacy call
                    this.globalContextProxy.Visu_FctHandleVisuDrawBackground(clientData, this, name,
                                szSize, flags, color,
                                repaintFlag, globalContext);
                }
            }

            // Paint internal elements, if any
            for (int i = 0; i < elements.length; i++) {
                try {
                    elements[i].Paint (dwFlagMask, globalContext);
                } catch (RuntimeException exception) {
                    errorReporter.reportVisualElementError(elements[i], exception);
                }
            }
        } finally {
            visuContext.getMessageManager().setFilter(false);
            visuContext.getMessageManager().RemoveCurrentVisualization();
        }
        return false;
    }

    @Override
    public final boolean GetTextProperties(IVisuStructFont pFont, LongWrapper pdwAlignment,
                                           LongWrapper pdwTextColor, IGlobalContext globalContext) {
        ensureBuilt();
        return false;
    }

    @Override
    public final IVisuStructSimpleRectangle GetSurroundingRect(IGlobalContext globalContext) {
        ensureBuilt();
        IVisuStructPoint tlp = visuContext.getAssemblyObjectFactory().CreateIVisuStructPoint((short)0, (short)0, globalContext);
        IVisuStructSimpleRectangle simpleRect = visuContext.getAssemblyObjectFactory().CreateIVisuStructSimpleRectangle(tlp, tlp, globalContext);
        // without a proxy the empty rectangle is returned
        if (globalContext instanceof IVisuGlobalContextProxy3) {
            IVisuGlobalContextProxy3 proxy = (IVisuGlobalContextProxy3) globalContext;
            simpleRect = proxy.VisuFctCalculateSurroundingSimpleRectOfElemArray(elements, (short)elements.length, globalContext);
        }
        return simpleRect;
    }

    @Override
    public final short ElementInfo(IVisu_StructElementInfo info, IGlobalContext globalContext) {
        short retval = globalContextAccess.GetVisuEleminfoServiceUnknownValue();

        short requestedInfo = info.Get_irequestedinfo();

        // ensureBuilt is not needed for the element count and the frame path
        if ((requestedInfo != globalContextAccess.GetVisuEleminfoMaxSubelementCountValue())
                && (requestedInfo != globalContextAccess.GetVisuEleminfoSetFramePathValue())){
            this.ensureBuilt();
        }

        if (requestedInfo == globalContextAccess.GetVisuEleminfoMaxSubelementCountValue()) {
            // Query the maximum number of elements managed by this object
            long count = this.dataSource.getElementCount(getVisuConfig());
            info.Set_dwparam1(count);

            retval = globalContextAccess.GetVisuEleminfoServiceHandledOkValue();
        } else if (requestedInfo == globalContextAccess.GetVisuEleminfoSetFramePathValue()) {
            if (info.Get_brecursive() == true) {
            }
        } else if (requestedInfo == globalContextAccess.GetVisuEleminfoVisuVisibilityValue()) {
            // Parameter values 1 and 3 take the activation branch; any other value takes the
            // release branch.
            long visualizationMode = info.Get_dwparam1();
            boolean visuModeInactive = ((visualizationMode == 1L)
                                     || (visualizationMode == 3L));
            int accIndex = 0;

            if (visuModeInactive) {
                // accIndex follows the evaluator index, so each evaluator's result goes to the
                // generic access of the same flattened element.
                for (AssignmentEvaluator evaluator : animationInstances) {
                    boolean status = true;
                    ActivatableExpression[] expressions = evaluator.getAssignments();
                    for (ActivatableExpression expr : expressions) {
                        status &= ((ManagedAssignment) expr).getVisualization().activate();
                    }
                    // The element's error state is 0 only when every one of its assignments
                    // activates, and the custom-message flag otherwise; an evaluator with no
                    // assignments gets 0.
                    genericAccesses[accIndex].SetErrorState(status ? 0L : VisuErrorFlags.CUSTOM_MESSAGE_FLAG);
                    accIndex++;
                }

                // Each dispatcher's online registry is refreshed for this instance and the shared
                // data, and the frame access is closed.
                for (InputDispatcher inputAccess : inputDelegates) {
                    ((OnlineValueRegistry) inputAccess.getVariables()).refreshFor(this, visuContext.getVisuInstance().getVisualizationData());
                }

                if (frameSetup != null) {
                    frameSetup.close();
                }
            } else {
                // This is the opposite path: the assignments are released, the registries are
                // disposed for this instance, and the frame access is reset.
                for (AssignmentEvaluator evaluator : animationInstances) {
                    ActivatableExpression[] expressions = evaluator.getAssignments();
                    for (ActivatableExpression expr : expressions) {
                        ((ManagedAssignment) expr).getVisualization().release();
                    }
                }

                for (InputDispatcher inputAccess : inputDelegates) {
                    ((OnlineValueRegistry) inputAccess.getVariables()).disposeFor(this, visuContext.getVisuInstance().getVisualizationData());
                }

                if (frameSetup != null) {
                    frameSetup.reset();
                }
            }

            ((OnlineManager)visuContext.getOnlineManager()).setVisualizationActive(this, visuModeInactive, globalContextAccess);

            // Transfer the call to all managed children visualization elements
            if (info.Get_brecursive() == true) {
                // Recursive requests go first to the top-level elements and then to every element
                // of the flattened list, which the local array here shadows.
                for (int i = 0; i < elements.length; i++) {
                    elements[i].ElementInfo(info, globalContext);
                }

                BaseElement[] elements = bindingHelper.flatten(elementBindings);

                for (BaseElement element : elements) {
                    element.getElement().ElementInfo(info, globalContext);
                }
            }
        }
        return retval;
    }

    @Override
    public final boolean Destruct(IGlobalContext globalContext) {
        ensureBuilt();
        return false;
    }

    @Override
    public final boolean Update(IGlobalContext globalContext) {
        try {
            visuContext.getMessageManager().SetCurrentVisualization(this);
            visuContext.getMessageManager().setFilter(true);

            ensureBuilt();
            OnlineManager helper = (OnlineManager)visuContext.getOnlineManager();

            for (int i=0; i < animationInstances.length; i++ ) {
                Holder<Long> errorHolder = new Holder<Long>(0L);
                // The error holder starts at 0, and the table build may write an error into it,
                // which becomes the starting error for this element.
                Hashtable  values = AssignmentProvider.getInstance().buildTableWithContext(animationInstances[i].getAssignments(), visuContext.getGlobalContext(), getErrorHandler(), errorHolder);
                long lastError = (Long) errorHolder.value;

                genericAccesses[i].SetValuesGeneric(values);
                Iterable<IVisuOnlineVariable> onlines = helper.getVariables(genericAccesses[i]);
                if (null != onlines) {
                    for (IVisuOnlineVariable online : onlines) {
                        long error = 0;

                        try {
                            ResultCode rc = online.GetState(globalContext);
                            // Every non-Good state overwrites lastError, so the last failing
                            // variable decides the error; a variable error from an OnlineVariable
                            // takes precedence over the code encoded from the state.
                            if (rc != ResultCode.Good) {
                                OnlineVariable var = (online instanceof OnlineVariable) ? (OnlineVariable)online : null;
                                if ((null != var) && (null != var.getError())) {
                                    lastError = getErrorHandler().errorCodeOfException(var.getError());
                                } else {
                                    lastError = VisuErrorFlags.encodeErrorCode(rc);
                                }
                            }
                        } catch (RuntimeException exception) {
                            errorReporter.reportError(exception);
                            error = getErrorHandler().errorCodeOfException(exception);
                        }

                        // an exception error is used only if no state error was found
                        if ((lastError == 0) && (error != 0)) {
                            lastError = error;
                        }
                    }
                }

                genericAccesses[i].SetErrorState(lastError);
            }

            // Dispatcher errors are applied after the per-element errors, so for the elements they
            // list they replace the state set above.
            for (InputDispatcher inputAccess : inputDelegates) {
                for (Map.Entry entry : ((OnlineValueRegistry) inputAccess.getVariables()).collectErrors(getErrorHandler())) {
                    ((IVisualElementIECGenericAccess) entry.getKey()).SetErrorState((Long) entry.getValue());
                }
            }

            for (int i = 0; i < elements.length; i++) {
                try {
                    elements[i].Update(globalContext);
                } catch (StandardVisualisation exception) {
                    if (elements[i] instanceof IVisualElementIECGenericAccess) {
                        ((IVisualElementIECGenericAccess)elements[i]).SetErrorState(getErrorHandler().errorCodeOfException(exception));
                    }
                } catch (RuntimeException exception) {
                    errorReporter.reportVisualElementError(elements[i], exception);
                }
            }
        } finally {
            visuContext.getMessageManager().setFilter(false);
            visuContext.getMessageManager().RemoveCurrentVisualization();
        }
        return false;
    }

    @Override
    public final boolean Initialize(IVisualisationIEC pParent, IGlobalContext globalContext) {
        // setup the references
        this.parent = pParent;
        this.notInitialized = false;

        return false;
    }

    @Override
    public final char[] GetText(IGlobalContext globalContext) {
        ensureBuilt();
        return null;
    }

    @Override
    public final boolean SetStaticState(IGlobalContext globalContext) {
        return false;
    }

    @Override
    public final boolean GetUpdateRects(short iFirstUpdateRectIndex, IGlobalContext globalContext) {
        ensureBuilt();

        // The GetUpdateRects call must be passed to all elements.
        try {
            visuContext.getMessageManager().SetCurrentVisualization(this);
            visuContext.getMessageManager().setFilter(true);

            short index = iFirstUpdateRectIndex;

            assert(this.elements.length == this.elementBindings.length);
            for (short child = 0; child < this.elements.length; child++) {
                try {
                    assert(this.elements[child] == this.elementBindings[child].getElement());
                    // If a child throws, the index is not advanced for it, so the next child gets
                    // the same index; the index is a short and wraps on overflow.
                    this.elements[child].GetUpdateRects(index, globalContext);
                    index += this.elementBindings[child].getPriority();
                } catch (RuntimeException exception) {
                    errorReporter.reportElementError(elementBindings[child], exception);
                }
            }

        } finally {
            visuContext.getMessageManager().setFilter(false);
            visuContext.getMessageManager().RemoveCurrentVisualization();
        }
        return false;
    }

    @Override
    public final char[] GetTooltip(IGlobalContext globalContext) {
        ensureBuilt();

        return null;
    }


    @Override
    public final boolean HandleInput(IVisuStructEvent pEvent, IGlobalContext globalContext) {
        ensureBuilt();
        int child = this.elements.length - 1;
        boolean handled = false;

        try {
            visuContext.getMessageManager().SetCurrentVisualization(this);

            while ((!handled) && (child >= 0)) {
                handled = this.elements[child].HandleInput(pEvent, globalContext);
                if (!handled) {
                    child--;
                }
            }
        } finally {
            visuContext.getMessageManager().RemoveCurrentVisualization();
        }

        return handled;
    }

    /**
     * The service is first dispatched with the node's size and type and then asked for the
     * resolver of the given name.
     */
    private VisuResolver findFont(String name, int type, ComponentId stereotype) {
        VisuService d = ServiceRegistry.getVisuService();
        d.dispatch(type, stereotype, false);
        return d.lookupVisu(name);
    }

    @Override
    public final void Dispose() {
        VisuContext context = getVisualizationData2();
        Disposable disposable = (context instanceof Disposable) ? (Disposable)context : null;
        if (null != disposable) {
            disposable.Dispose();
        }

        inputDelegates.clear();
    }

    @Override
    public final IFrameElementBase findFrameElement(ComponentId frameType) {
        IFrameElementBase frame = null;
        BaseElement[] elements = bindingHelper.flatten(elementBindings);

        if ((null != elements) && (elements.length > 0)) {
            boolean found = false;

            for (int i=0; (!found) && (i < elements.length); i++) {
                if (elements[i].getPropertyType().getDataType().equals(frameType)) {
                    found = true;
                    if (elements[i].getElement() instanceof IFrameElementBase) {
                        frame = (IFrameElementBase)elements[i].getElement();
                    }
                }
            }
        }

        return frame;
    }


    @Override
    public final VisuOnlineAccess getRootFrame() {
        if (null == frameSetup) {
            frameSetup = ServiceRegistry.getVisuOnlineAccess();
            frameSetup.init(visuContext.getMessageManager(), getVisualizationData2());
            if (null == visuData) {
                visuData = this.dataSource.getHandle();
            }
            frameSetup.start(visuData, this.visuContext.getVisuIndex(), this.visuContext.getInitProcessor(), getEventType());
        }
        return frameSetup;
    }

    @Override
    public final void setOnlineAccess(VisuOnlineAccess dialog) {
        frameSetup = dialog;
        if (null == visuData) {
                visuData = this.dataSource.getHandle();
        }
        frameSetup.start(visuData, this.visuContext.getVisuIndex(), this.visuContext.getInitProcessor(), getEventType());
    }

    @Override
    public final String resolveParameters(String parameters) {
        throw new VisuException("Method ResolveParameters(string) is no longer supported"); //$NON-NLS-1$
    }

    @Override
    public final String resolveParameters(String parameters, Holder<VariableKind> type) {
        throw new VisuException("Method ResolveParameters(string, out VisualisationParameterType) is no longer supported"); //$NON-NLS-1$
    }

    @Override
    public final VisuExpression resolveParameters(VisuExpression parameters) {
        throw new VisuException("Method ResolveParameters(IVisualisationParameters) is no longer supported"); //$NON-NLS-1$
    }

    @Override
    public final Watch GetVarRef(String parameters) {
        throw new VisuException("Method GetVarRef(string) is no longer supported"); //$NON-NLS-1$
    }

    @Override
    public final IVisuOnlineVariable getVariable(String parameters) {
        throw new VisuException("Method GetVariable(string) is no longer supported"); //$NON-NLS-1$
    }

    @Override
    public final ExpressionSource resolveExpression(ExpressionSource pExpression, Holder<VariableKind> type) {
        return getRootFrame().readExpression(pExpression, visuContext.getVisuIndex(), visuContext.getInitProcessor(), this.visuData, type, visuContext.getGlobalContext());
    }

    @Override
    public final ExpressionSource wrapExpression(ExpressionSource pExpression) {
        Holder<VariableKind> type = new Holder<VariableKind>(VariableKind.Undefined);
        ExpressionSource expr = resolveExpression(pExpression, type);
        VariableKind kind = type.value;
        return expr;
    }

    @Override
    public final VisuExpression bindExpression(VisuExpression element, IVisualisationIEC iec) {
        VisualisationInstance container = (VisualisationInstance)iec;
        VisualizationBinding data = container.dataSource;
        return getRootFrame().convert(this.visuData, data.getHandle(), element);
    }

    @Override
    public final ElementHandle getExpressionFactory() {
        return this.visuData;
    }

    @Override
    public final Watch resolveValue(ExpressionSource pExpression) {
        return ((ExpressionResolver)this.frameSetup).resolveValue(pExpression);
    }

    @Override
    public final ExpressionSourceFactory getSourceFactory() {
        return getVisualizationData2().getSource();
    }

    @Override
    public final IInputDelegate createDelegate(ElementAccess[] accesses, VisuArrayResolver filter, VisuInstanceFactory factory, ExpressionEvaluator self, IGlobalContext context) {
        IVisuFbInputBase2 inputActions = visuContext.getAssemblyObjectFactory().CreateIVisuFbInputBase2(globalContextAccess);
        InputDispatcher dispatcher = new InputDispatcher(visuContext, visuData.getVisual(), accesses, this, factory.create(accesses, self), (ElementProcessor) filter, visuParams);
        inputActions.SetInputDelegate(dispatcher, globalContextAccess);
        inputDelegates.add(dispatcher);

        ItemAccessor forShell = null;

        // connect the input handling to all placed elements
        for (int i = 0; i < accesses.length; i++) {
            if (accesses[i].getPropertyType() instanceof PlacedElement) {
                PlacedElement placed = (PlacedElement)accesses[i].getPropertyType();
                if (placed instanceof ElementFactoryProvider) {
                    ElementFactoryProvider factoryProvider = (ElementFactoryProvider)placed;
                    // Factory providers build their item accessor from the context and handle;
                    // other placed elements supply their own factory.
                    forShell = factoryProvider.getElementFactory(visuContext, visuData);
                } else {
                    forShell = placed.getElementFactory();
                }

                IVisualElementIECGenericAccess elementAccess = (IVisualElementIECGenericAccess)accesses[i].getElement();
                Hashtable  values = new Hashtable();
                int len = forShell.getCount();

                for (int j=0;j<len;j++) {
                    ValueHolder2 valueHolder = forShell.getItem(j);

                    // empty strings are skipped
                    if ((valueHolder.getValue() == null)
                            || (!(valueHolder.getValue() instanceof String))
                            || (0 != ((String)valueHolder.getValue()).length())) {
                        if (1285906596L == valueHolder.getTimestamp()) {
                            // not animated
                        } else if (3184209983L == valueHolder.getTimestamp()) {
                            // not animated
                        } else {
                            // The table is keyed by each item's timestamp, with the global context
                            // access as the value for every key; the two timestamps marked as not
                            // animated are left out.
                            values.put(valueHolder.getTimestamp(), globalContextAccess);
                        }
                    }
                }

                // Animation and multiple-usage instances are created from the same table before a
                // new table holding only the input actions replaces the element's generic values.
                elementAccess.CreateAnimationInstances(values, globalContextAccess);
                elementAccess.CreateMultipleUsageInstances(values, context);
                values = new Hashtable();
                values.put(9223372036854775793L, inputActions);
                elementAccess.SetValuesGeneric(values);
            }
        }

        return dispatcher;
    }

    @Override
    public final VisuRuntimeContext getRuntimeContext() {
        return this.visuContext;
    }

    /**
     * Protected, so a subclass can change the dialog mode that getRootFrame and setOnlineAccess
     * pass when they start the frame access.
     */
    protected DialogMode getEventType() {
        return DialogMode.AsDeclaredInVisuFb;
    }

    @Override
    public final void start() {
    }
}
