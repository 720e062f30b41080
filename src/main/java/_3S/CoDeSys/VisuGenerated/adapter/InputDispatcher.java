package _3S.CoDeSys.VisuGenerated.adapter;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IVariableResetter;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.elements.ElementContainer;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementSource;
import _3S.CoDeSys.elements.ElementCollection;
import _3S.CoDeSys.elements.InputHolder;
import _3S.CoDeSys.elements.PlacedElement;
import _3S.CoDeSys.elements.VisuEvent;
import _3S.CoDeSys.VisuGenerated.Assignments.AssignmentProvider;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.ElementProcessor;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.online.OnlineManager;
import _3S.CoDeSys.VisuGenerated.IComplexInputGenericAccess;
import _3S.CoDeSys.VisuGenerated.IInputDelegate;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisualElementHandler;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.VisuContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.VariableCollection;
import _3S.CoDeSys.VisuGenerated.VariableLookup;
import app.text.Holder;

import java.util.HashMap;
import java.util.Hashtable;

/** The input dispatcher is doing a translation between the runtime input events
  and the generated code for the input handling
  (interface <code>IComplexInputGenericAccess</code>).
 */
public final class InputDispatcher
    implements IInputDelegate, VisualElementHandler {

    /** ctor - create instance of visu input dispatcher.
     * @param client reference to shared data
     * @param rootDescriptor root descriptor from visu runtime
     * @param itemAccesses defined input handlers (<code>null</code> if no input defined)
     */
    public InputDispatcher(VisualisationParameters client,
            ElementCollection rootDescriptor, ElementAccess[] itemAccesses,
            IVisualisationIEC context, VariableCollection vars,
            ElementProcessor instances, VisualisationProvider uiservice) {
        // The client is kept both as the host for the element context and for later lookups of the
        // component id and visualization data; it is assigned again a few lines below with the
        // same value.
        host = client;
        globalContext = client.getGlobalContext();
        elementsById = new HashMap<Integer, ElementDescriptor>();
        elementContext = new ElementContext(host, context);
        // Only a VisuContext supports expression wrapping; any other context leaves this null, and
        // prepareActions then fails with a NullPointerException as soon as a frame has to be
        // resolved.
        visualisationIec = context instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (VisuContext)context : null;
        // The online manager is cast unchecked, so a client returning another implementation
        // throws ClassCastException here, before any map is built.
        factory = (OnlineManager)client.getOnlineManager();
        messageManager = client.getMessageManager();
        clientConfig = uiservice;
        host = client;
        dataLookup = ((_3S.CoDeSys.VisuGenerated.runtime.VisuContext)client.getVisuInstance().getVisualizationData()).getMessageManager();

        // index all elements of the visualization
        if (null != rootDescriptor) {
            // Ids are assigned while walking the tree, so the numbering depends on the element
            // order in the root descriptor; without a root, every id lookup misses and no event
            // reaches an element.
            indexElements(rootDescriptor);
        }

        // prepare the I/O of the visualisation
        if (null != itemAccesses) {
            // no fixed size known - use hash table
            visualElements = new HashMap<ElementDescriptor, IVisualElementIEC>();
            // no fixed size known - use hash table
            accesesById = new HashMap<ElementDescriptor, IComplexInputGenericAccess[]>();
            // These maps stay null when no accesses are passed, so resolveTarget and
            // executeAccesses then throw on the first input event; callers with inputs are
            // expected to pass a non-null array.
            IComplexInputGenericAccess complexAccess = null;
            IVisualElementIEC visEle = null;
            ElementDescriptor editElement = null;
            ElementContainer[] containers = null;

            // initialize the arrays of accesses
            for(int index = 0; index < itemAccesses.length; index++) {
                // When a descriptor appears more than once, the first visual element and the first
                // access array win; later entries for the same descriptor are ignored.
                if (!visualElements.containsKey(itemAccesses[index].getPropertyType()))
                    visualElements.put(itemAccesses[index].getPropertyType(), itemAccesses[index].getElement());

                // Each container becomes one generated input object, executed in container order;
                // for example two containers give an array of length two, both called for every
                // event.
                containers = itemAccesses[index].getKind().getSubComponents();
                if (null != containers && containers.length > 0) {
                    // prepare the array
                    IComplexInputGenericAccess[] inputs = new IComplexInputGenericAccess[containers.length];

                    // add the accesses in the container
                    for (int ndx = 0; ndx < containers.length; ndx++) {
                        // The generated input is created by container name and then filled with
                        // the array instances built for the element's own instance.
                        complexAccess = client.getAssemblyObjectFactory().CreateComplexInput(
                                containers[ndx].getName(), globalContext);
                        ExpressionValue[] elems = instances.createArrayInstances(
                                containers[ndx].getElements(), itemAccesses[index].getIndex());
                        complexAccess.SetValuesGeneric(AssignmentProvider.getInstance().buildTable(elems));
                        inputs[ndx] = complexAccess;
                    }

                    if (!accesesById.containsKey(itemAccesses[index].getPropertyType()))
                        accesesById.put(itemAccesses[index].getPropertyType(), inputs);
                }else {
                    // An element with neither containers nor input holders is recorded with a null
                    // value so GetElementInfo can report it; only the key matters here.
                    InputHolder[] editors = itemAccesses[index].getKind().getComponents(); 
                         
                    if ((editors == null || editors.length == 0) && !nullEntries.containsKey(itemAccesses[index].getPropertyType())) {
                        nullEntries.put(itemAccesses[index].getPropertyType(), null);
                    }
                }
            }
        }
        // The collection must be a VariableLookup, otherwise the cast throws ClassCastException;
        // the same holds in setVariables.
        visualisation = (VariableLookup)vars;
    }

    /**
     * The client data is forwarded to the element context, where generated code reads it through
     * getClientData.
     */
    public void setClientData(IVisuStructClientData clientData) {
        elementContext.setClientData(clientData);
    }

    /** get the variable accessor.
     * @return the accessor for all data items
     */
    @Override
    public VariableCollection getVariables() {
        return visualisation;
    }
    @Override
    public void setVariables(VariableCollection instances) {
        visualisation = (VariableLookup)instances;
    }

    /** index all elements of the visualisation.
     * @param tree the element descriptor to be processed
     */
    private void indexElements(ElementCollection tree) {
        // A single holder carries the running counter through the recursion, so ids are unique
        // across the whole tree and never restart for a subtree.
        int index = 0;
        Holder<Integer> ndx = new Holder<Integer>(index);
        for(int ele = 0; ele < tree.getElementCount(); ele++) {
            ElementDescriptor child = tree.getElementAt(ele);
            indexElement(child, ndx);
        }
    }
    private void indexChildren(ElementDescriptor[] children, Holder<Integer> index) {
        assert null != children;
        for(ElementDescriptor child : children) {
            indexElement(child, index);
        }
    }
    /**
     * Children are numbered before their parent (post-order); for example a group with two
     * children gives the children ids 0 and 1 and the group id 2.
     */
    private void indexElement(ElementDescriptor element, Holder<Integer> index) {
        PlacedElement instance = (element instanceof PlacedElement ?
                (PlacedElement)element : null);
        ElementDescriptor[] items = null;
        if (null != instance)
            items = instance.getChildren();
        if (null != items)
            indexChildren(items, index);
        elementsById.put(index.value, element);
        index.value++;
    }

    /** get targets elements by it's numeric id.
     * @param id the unique mumeric id
     * @param inputElement the element descriptor (or <code>null</code>)
     * @param inputEvents the list of events for the resolved element (or <code>null</code>)
     * @param inputList the list of generated code for the elements (or <code>null</code>)
     */
    private void resolveTarget(int id, String eventName,
            Holder<ElementDescriptor> inputElement,
            Holder<VisuEvent[]> inputEvents, Holder<IComplexInputGenericAccess[]> inputList) {
        // All outputs are cleared first, so an unknown id leaves every holder null and the callers
        // then run nothing.
        inputElement.value = null;
        inputEvents.value = null;
        inputList.value = null;
        // An element set through onElementType wins over the id lookup, so while it is set the
        // passed id is ignored.
        if (null != overrideElement) {
            inputElement.value = overrideElement;
        }else if (elementsById.containsKey(id)){
            inputElement.value = elementsById.get(id);
        }
        if (null != inputElement.value) {
            ElementSource placed = inputElement.value instanceof ElementSource ? (ElementSource)inputElement.value : null;
            InputHolder[] editors = null;
            if (placed != null)
                editors = placed.getComponents();
            else
                editors = inputElement.value.getEditor().getComponents();
            // An element that is not an ElementSource must have an editor, and neither may return
            // null holders, or this throws. The method name is compared without case and only the
            // first match is used.
            if (editors.length > 0) {
                boolean found = false;
                for(int ndx = 0; !found && ndx < editors.length; ndx++) {
                    if (VisuHelpers.equalsNoCase(editors[ndx].getMethodName(), eventName)
                            ) {
                        found = true;
                        inputEvents.value = editors[ndx].getEvents();
                    }
                }
            }
            // Accesses are looked up by the resolved descriptor, so with an override the
            // override's accesses run.
            if (accesesById.containsKey(inputElement.value)) {
                inputList.value = accesesById.get(inputElement.value);
            }
        }
    }

    /** run all input events for the found target item.
     * @param actions the array of actions to be done
     */
    private void runEventActions(VisuEvent[] actions, ElementDescriptor element) {
        if (null != actions && actions.length > 0) {
            VisuEvent inputEvent = null;
            ValueBinding[] binding = null;
            boolean flag = true;
            boolean valid = true;
            Holder<Boolean> isValid = null;

            // set the element context object
            elementContext.setElement((IVisualElementIEC)null);
            // The owning element from onElement takes precedence over the element registered for
            // the descriptor; the context is cleared first so a stale element from an earlier
            // event is never reused.
            if (null != owningElement) {
                elementContext.setElement(owningElement);
            }else if (visualElements.containsKey(element)) {
                elementContext.setElement(visualElements.get(element));
            }
            if (null == overrideElement)
                elementContext.setCurrentElement(element);
            else
                elementContext.setCurrentElement(overrideElement);

            // run the actions - if no element assigned here, don't bother to look beyond
            if (null != elementContext.getVisualElement()) {
                // Only frame handlers run; other event kinds in the array are skipped. Each action
                // is checked separately, so one invalid action does not stop the next ones.
                for(int ndx = 0; ndx < actions.length; ndx++) {
                    inputEvent = actions[ndx];
                    if (inputEvent instanceof VisuFrameHandler) {
                        VisuFrameHandler frameEvent = (VisuFrameHandler)inputEvent;

                        // make sure the actions may be executed
                        isValid = new Holder<Boolean>(flag);
                        binding = prepareActions(frameEvent, element, isValid);
                        flag = isValid.value;
                        if (flag) {
                            // execute the actions
                            try {
                                frameEvent.applyFrames(elementContext, binding,
                                        resetter, factory);
                            }catch(TextException exTxt){
                                // Exceptions from a single action are turned into error messages
                                // so the remaining actions and the generated input code still run.
                                messageManager.AddError(exTxt.getValue(), 0);
                            }catch(RuntimeException e) {
                                String text = String.format(
                                        VisuMessages.inputActionExceptionMessage(),
                                        frameEvent.toString(), e.getMessage());
                                messageManager.AddError(text, 0);
                            }

                        }else{
                            // don't execute the actions, one variable is invalid
                            messageManager.AddError(
                                    VisuMessages.inputActionInvalidVariableMessage(), 0);
                        }
                    }
                }
            }
        }
    }

    /** execute the list of generated assembly code.
     * @param access the list of accesses to be executed
     */
    private void executeAccesses(String eventName, IComplexInputGenericAccess[] access, 
            ElementDescriptor element, IVisuStructClientData pClientData, IVisuStructPoint ptMouse) {
        // The override replaces the passed element before the lookup, matching the choice made in
        // runEventActions.
        IVisualElementIEC visEle = null;
        if (null != overrideElement)
            element = overrideElement;
        if (null != owningElement) {
            visEle = owningElement;
        }else if (visualElements.containsKey(element)) {
            visEle = visualElements.get(element);
        }
        // Nothing runs unless accesses, an element and a visual element are all present.
        if (null != access && null != element && null != visEle) {
            // Parameter names are lower case keys read by the generated code; the optional client
            // data and mouse point are left out rather than stored as null, as Hashtable rejects
            // null values.
            Hashtable inputParams = new Hashtable();
            inputParams.put("iveowning", visEle);
            if(null != pClientData)
                inputParams.put("pclientdata", pClientData);
            if(null != ptMouse)
                inputParams.put("ptmouse", ptMouse);
            for(int ndx = 0; ndx < access.length; ndx++) {
                access[ndx].ExecuteGeneric(eventName, inputParams, globalContext);
            }
        }
    }

    /** prepare the actions to be executed for the given input source.
     * @param frameEvent the list of actions to be done for the given variable element
     * @param element the source element for the actions
     * @param isValid flag for validation success
     * @return the arra of prepared assignements
     */
    private ValueBinding[] prepareActions(VisuFrameHandler frameEvent, ElementDescriptor element, Holder<Boolean> isValid) {
        // The flag starts true and is only ever cleared, so a single bad frame makes the whole
        // action invalid while the other frames are still resolved.
        isValid.value = true;
        ValueBinding[] frames = frameEvent.buildFrames(element, resetter, host.getMainProcessor());
        // resolve dynamic references
        if (null != frames && frames.length > 0) {
            String expression = null;
            ExpressionSource source = null;
            ExpressionSourceFactory esFactory = (
                    (_3S.CoDeSys.VisuGenerated.runtime.VisuContext)host.getVisuInstance().getVisualizationData()).getSource();
            // check the expression assigned to each frame
            for(int ndx = 0; ndx < frames.length; ndx++) {
                expression = frames[ndx].getName();
                source = esFactory.createSource(expression);
                source = visualisationIec.wrapExpression(source);
                // A frame is valid only if its expression resolves to exactly one target, either
                // an element reference or a descriptor but not both, and that target reports
                // ResultCode.Good.
                if (visualisation.hasExpressionVariable(source)) {
                    frames[ndx].setDescriptor(visualisation.getExpressionVariable(source));
                    frames[ndx].setElementRef(visualisation.findExpressionElement(source));
                    if (null == frames[ndx].getDescriptor() && null == frames[ndx].getElementRef())
                        // no target to assign
                        isValid.value = false;
                    else if (null != frames[ndx].getDescriptor() && null != frames[ndx].getElementRef())
                        // can't use both target identifications
                        isValid.value = false;
                    else if (null != frames[ndx].getDescriptor() &&
                            ResultCode.Good != frames[ndx].getDescriptor().getState())
                        // descriptor not initialized
                        isValid.value = false;
                    else if (null != frames[ndx].getElementRef() &&
                            ResultCode.Good != frames[ndx].getElementRef().getState())
                        // expression variable not initialized
                        isValid.value = false;
                }else{
                    // can't resolve static target
                    isValid.value = false;
                }
            }
        }
        return frames;
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param point coordinates of input places
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseUp(IVisuStructClientData local, IVisuStructPoint point , int objectId) {
        // Each handler resolves the target, runs the configured actions, resets the input
        // variables, then calls the generated code; the resolve name must match the editor method
        // name, while the generated code receives the "On" event name.
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseUp", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseUp", accesses, element, local, point);
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param point coordinates of input places
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseDblClick(IVisuStructClientData local, IVisuStructPoint point, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseDblClick", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseDblClick", accesses, element, local, point);
    }

    /** dispatch to the defined input element and code.
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteDialogClosed(int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteDialogClosed", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnDialogClosed", accesses, element, null, null);
    }
    
    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param point coordinates of input places
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseClick(IVisuStructClientData local, IVisuStructPoint point, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseClick", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseClick", accesses, element, local, point);
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param point coordinates of input places
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseDown(IVisuStructClientData local, IVisuStructPoint point, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseDown", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseDown", accesses, element, local, point);
    }

    /** dispatch to the defined input element and code.
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteLooseCapture(int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteLooseCapture", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnLooseCapture", accesses, element, null, null);
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param point coordinates of input places
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseMove(IVisuStructClientData local, IVisuStructPoint point, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseMove", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseMove", accesses, element, local, point);
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseEnter(IVisuStructClientData local, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseEnter", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseEnter", accesses, element, local, null);
    }

    /** dispatch to the defined input element and code.
     * @param local pointer to shared area
     * @param objectId unique numeric id of the visual element
     */
    @Override
    public void ExecuteMouseLeave(IVisuStructClientData local, int objectId) {
        ElementDescriptor element = null;
        VisuEvent[] events = null;
        IComplexInputGenericAccess[] accesses = null;
        Holder<ElementDescriptor> inputElement = new Holder<ElementDescriptor>(element);
        Holder<VisuEvent[]> inputEvents = new Holder<VisuEvent[]>(events);
        Holder<IComplexInputGenericAccess[]> inputList = new Holder<IComplexInputGenericAccess[]>(accesses);

        // get the target elements
        resolveTarget(objectId, "ExecuteMouseLeave", inputElement, inputEvents, inputList);
        element = (ElementDescriptor)inputElement.value;
        events = (VisuEvent[])inputEvents.value;
        accesses = (IComplexInputGenericAccess[])inputList.value;
        // run the input code sequence
        runEventActions(events, element);
        // reset all input variables before callback
        resetAccesses(accesses);
        executeAccesses("OnMouseLeave", accesses, element, local, null);
    }

    /** check if the given element was registered without editors and without generated input code.
     * @param local pointer to shared area
     * @param objectId unique numeric id of the visual element
     * @return 1 if the element is registered without editors and generated input code, otherwise 0
     */
    @Override
    public long GetElementInfo(IVisuStructClientData local, int objectId) {
        // Returns 1 only for an indexed id whose element was recorded without containers and
        // without input holders.
        ElementDescriptor element = null;
        if ((element = elementsById.get(objectId)) != null
                && nullEntries.containsKey(element))
            return 1L;
        return 0L;
    }

    /** reset all variable before changing the context.
     * @param accesses list of generated code
     */
    private void resetAccesses(IComplexInputGenericAccess[] accesses) {
        // Nothing is reset before onExpressionHandler has supplied a resetter; accesses that are
        // not IVariableResetter are passed on as null.
        if (null != resetter && null != accesses) {    
            for(int ndx = 0; ndx < accesses.length; ndx++) {
                resetter.resetVariables(owningElement, accesses[ndx] instanceof IVariableResetter ? (IVariableResetter)accesses[ndx] : null);
            }
        }
    }
    /** set the context element for the generated code.
     * @param iiec the Element containe this 'animation'
     */
    @Override
    public void onElement(IVisualElementIEC iiec) {
        // The owning element stays set for all later events until it is replaced.
        owningElement = iiec;
    }

    /** set element context for the generated code.
     * @param element the container element
     */
    @Override
    public void onElementType(ElementDescriptor element) {
        // A non-null value redirects every following event to this element regardless of the
        // object id; pass null to restore id lookup.
        overrideElement = element;
    }
    
    @Override
    public void onExpressionHandler(ExpressionEvaluator filter) {
        // The same evaluator both builds and applies the action frames and resets the input
        // variables.
        resetter = filter;
    }
    
    private IVisuMessageManager messageManager;

    // mapping from numeric ids to element descriptors
    private HashMap<Integer, ElementDescriptor> elementsById =
        null;
    // mapping from generated container element to the element list
    private HashMap<ElementDescriptor, IVisualElementIEC> visualElements =
        null;
    // list of the generated item accesses
    private HashMap<ElementDescriptor, IComplexInputGenericAccess[]> accesesById = 
        null;

    // the base context for all variables
    private ElementContext elementContext = null;
    // element descriptors without editors
    private HashMap<ElementDescriptor, Object> nullEntries = new HashMap<ElementDescriptor, Object>();

    // the visualisation (variable accessor)
    private VariableLookup visualisation = null;
    // the global context state object
    private IGlobalContext globalContext = null;

    // owning visual element
    private IVisualElementIEC owningElement = null;
    // optional override of the visual id of the element
    private ElementDescriptor overrideElement = null;
    // object to reset variables
    private ExpressionEvaluator resetter = null;

    // visualisation context
    private VisuContext visualisationIec = null;
    // factory for assignment targets
    private OnlineManager factory = null;
    
    private VisualizationLookup dataLookup = null;
    private VisualisationParameters host;
    private VisualisationProvider clientConfig = null;
}
