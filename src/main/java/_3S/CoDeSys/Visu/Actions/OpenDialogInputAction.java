/*
 * Implements an input action that opens a dialog visualization for a client and passes parameters
 * into it and back out. During XML parsing, nested handlers collect the dialog name, the dialog's
 * parameters and the set of dialog result values. Each parameter is a formal interface variable
 * plus a value expression, keyed by lowercased variable name. buildFrames turns parameters that
 * have a value expression and a resolvable IEC type into input frames. At run time applyFrames
 * writes those frame values into the dialog's client interface, binds reference parameters, builds
 * the output-info list and the result flag mask, and then opens the dialog through the dialog
 * manager.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.core.types.impl.TypeFactory;
import _3S.CoDeSys.visualization.InterfaceVariable;
import _3S.CoDeSys.visualization.ParameterInfo;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.VisuGenerated.DialogBinding;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IDialogManagerBase;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfo;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Stack;

/**
* '<em><b>Open dialog input action</b></em>'.
*/
final class OpenDialogInputAction extends InputAction implements VisuFrameHandler {

    /**
     * Name of the dialog to open.
     */
    private String dialogName;

    /**
     * Parameters by lowercased interface variable name, filled by ParametersElement; the field is
     * null until a Parameters element is parsed, and buildFrames, getVariables and bindReferences
     * each check for that.
     */
    private Hashtable<String, ParameterElement> parameters;

    /**
     * Result values described in the action.
     */
    private HashSet<DialogResult> resultFlags;

    @Override
    public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {
        super.startElement(elementName, attributes, constructStack);

        if (elementName.equalsIgnoreCase("ResultValues")) {
            // Result values and parameters are parsed by their own handlers pushed on the
            // construct stack; each hands its collection back through childCompleted when it
            // closes.
            constructStack.push(new ResultValuesElement());
        }
        else if (elementName.equalsIgnoreCase("Parameters")) {
            constructStack.push(new ParametersElement());
        }
    }

    /*
     * Reads the following XML-structure:
     * --------------------------------------------------------------------
     * <Dialog>Dialog.Dialog1</Dialog>
     * --------------------------------------------------------------------
     */
    @Override
    public void endElement(String elementName, Stack<ElementHandler> constructStack) {
        if (!super.closeIfMatches(elementName, constructStack)) {
            String elementContent = buffer.toString();

            if (elementName.equalsIgnoreCase("Dialog")) {
                // The Dialog element text is stored as is and later passed to the dialog manager's
                // GetDialog.
                dialogName = elementContent;
            }
        }
    }

    @Override
    public void childCompleted(Object object) {

        if (object instanceof ResultValuesElement) {
            ResultValuesElement valueList = (ResultValuesElement) object;
            // The collections are adopted rather than merged, so a second ResultValues or
            // Parameters element replaces the earlier set.
            resultFlags = valueList.getResultValues();
        }
        else if (object instanceof ParametersElement) {
            ParametersElement element = (ParametersElement) object;
            parameters = element.getParameters();
        }
    }

    @Override
    public void applyFrames(VisuClientContext clientInfo, ValueBinding[] frames, ExpressionEvaluator exprReader,
            IIntegratedVisuOnlineManager onlineManager) {
        IGlobalContext globalCtx = clientInfo.getVisualInstance().getGlobalContext();

        // Get the needed interfaces for the RTE
        IVisuStructClientData clientData = clientInfo.getClientData();
        // The dialog manager comes from the visualization manager of the client's visual instance
        // and serves for lookup, interface creation and opening.
        IDialogManagerBase dialogMgr = clientInfo.getVisualInstance().getVisuManager().GetDialogManagerBase(globalCtx);

        IVisualisationDialogIEC dialog = dialogMgr.GetDialog(dialogName, globalCtx);
        // An unknown dialog name stops the action with a TextException before any interface value
        // is set or the dialog is opened.
        if (null == dialog) {
            String msg = String.format("Dialog <%1$s> to open not found.", dialogName);
            throw new TextException(msg);
        }

        // Frames are also indexed by the lowercased string of their value, so output variables can
        // be matched to them further down without regard to case.
        Hashtable<String, ValueBinding> inputs = new Hashtable<String, ValueBinding>();
        IDialogInterface dialogIface = dialogMgr.GetClientInterface(dialog, clientData, globalCtx);
        // Without a client interface, input values and reference bindings are skipped, but output
        // frames are still prepared and the dialog is still opened.
        if (null != dialogIface) {
            // Apply input frames to dialog interface.
            if ((null != frames) && (0 < frames.length)) {
                for (int i = 0; i < frames.length; i++) {
                    inputs.put(frames[i].getValue().toString().toLowerCase(), frames[i]);
                    // Only frames whose value is a String carry a variable name. The value written
                    // comes from the frame's watch descriptor if present, otherwise from its
                    // element reference, and stays null when neither exists.
                    if (frames[i].getValue() instanceof String) {
                        String varName = (String) frames[i].getValue();
                        Object varValue = null;
                        if (null != frames[i].getDescriptor()) {
                            varValue = frames[i].getDescriptor().getValue();
                        }
                        else if (null != frames[i].getElementRef()) {
                            varValue = frames[i].getElementRef().getValue();
                        }

                        dialogIface.SetValue(varName, varValue);
                    }
                }
            }
            
            // Bind references between dialog and its parent
            bindReferences((VisuContext) dialog);

            // The interface is attached after the input values are written and the references are
            // bound, all before OpenDialog2 runs.
            dialog.SetDialogInterface(dialogIface, globalCtx);
        }

        // Collect output frames
        ParameterInfo[] outVariables = getVariables();
        // getVariables always returns an array, empty when no parameters were parsed, so checking
        // the length is enough.
        assert (null != outVariables) : "At least empty list has to be available";

        IVisuStructDialogOutputInfoList outFrames = null;
        
        // Only the generated assembly factory can build the output list; any other factory type
        // aborts the action with a TextException, and the dialog is not opened.
        if (clientInfo.getAssemblyFactory() instanceof IVisuGeneratedAssemblyObjectFactory) {
            IVisuGeneratedAssemblyObjectFactory assemblyFactory = (IVisuGeneratedAssemblyObjectFactory) clientInfo.getAssemblyFactory();
            outFrames = assemblyFactory.CreateIVisuStructDialogOutputInfoList(globalCtx);
        
            // With no parameters, outFrames reaches OpenDialog2 without an info array or output
            // flags set here.
            if ((0 < outVariables.length)) {
                ArrayList<IVisuStructDialogOutputInfo> outputInfos = new ArrayList<IVisuStructDialogOutputInfo>();

                for (int i = 0; i < outVariables.length; i++) {
                    // Only VAR_OUTPUT and VAR_IN_OUT parameters produce output infos, each tied to
                    // the input frame of the same lowercased name; a parameter with no matching
                    // frame passes null to the factory.
                    if ((IlOpCode.VarOutput  == outVariables[i].getVarType()) || (IlOpCode.VarInOut == outVariables[i].getVarType())) {
                        outputInfos.add(assemblyFactory.CreateIVisuStructDialogOutputInfo(inputs.get(outVariables[i].getName().toLowerCase()), globalCtx));
                    }
                }
                		
                // The factory allocates the runtime array, sized to the collected infos, and the
                // array is then filled in list order.
                IVisuStructDialogOutputInfo[] infoArray = (IVisuStructDialogOutputInfo[]) clientInfo.getAssemblyFactory().CreateArray("VisuStructDialogOutputInfo", outputInfos.size(), globalCtx);
                for (int i = 0; i < infoArray.length; i++) {
                    infoArray[i] = outputInfos.get(i);
                }

                outFrames.Set_arrinfo(infoArray);

                // Resulting values to set
                long valueSet = 0L;

                // Example: the result values OK (ordinal 1) and Cancel (ordinal 2) give the flags
                // 2 and 4, so valueSet becomes 6; None (ordinal 0) would add bit value 1.
                if (null != resultFlags) {
                    for (DialogResult value : resultFlags) {

                        // resultFlags is a flag set encoded in an integer value.
                        // Each value in the enumeration is represented by an
                        // incremental index starting from 0.
                        // So the list { A,B,C,D } gets flags A=0,B=1,C=2,D=3.
                        // To get the bit that indicates the use of the value compute:
                        // 2^valueIndex
                        int valueIndex = value.ordinal();
                        long curFlag = 1L;
                        // Shifts left once per ordinal step, so curFlag ends as 1L << ordinal;
                        // with eight DialogResult members the highest flag is 128.
                        while (0 < valueIndex--) {
                            curFlag <<= 1;
                        }

                        valueSet |= curFlag;
                    }
                }

                // Set all desired return value flags
                outFrames.Set_dwwriteoutputflags(valueSet);
            }
        }
        else {
            throw new TextException("ObjectFactory is no IVisuGeneratedAssemblyObjectFactory instance");
        }

        // Open the dialog
        dialogMgr.OpenDialog2(dialog, clientData, true, null, outFrames, globalCtx);
    }

    @Override
    public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator exprReader) {
        // Nothing to check for this action at this moment
        return false;
    }

    @Override
    public ValueBinding[] buildFrames(ElementDescriptor descriptor, ExpressionEvaluator exprReader, app.core.ComponentId frameHolderId) {
        // Returns an empty array, never null, when there are no parameters or none of them
        // qualifies.
        ArrayList<ValueBinding> inFrames = new ArrayList<ValueBinding>();

        if ((null != parameters) && (0 < parameters.size())) {

            // Get type ids for the parameter variables
            Hashtable<String, DataType> varTypeMap = new Hashtable<String, DataType>();
                        
            // Types are resolved from each parameter's declared IEC type name; a name TypeFactory
            // cannot resolve gets no entry, so that parameter gets no frame.
            ParameterInfo[] variables = getVariables();
            assert (null != variables) : "At least empty list has to be available";
            if (0 < variables.length) {
                for (int i = 0; i < variables.length; i++) {
                    String typeName = variables[i].getIecType();
                    DataType type = TypeFactory.getInstance().create(typeName);

                    // Save map from variable name to its Type
                    if (null != type) {
                        varTypeMap.put(variables[i].getName().toLowerCase(), type);
                    }
                }
            }
                        
            // Create frames for input variables
            Enumeration<String> pNames = parameters.keys();
            // The keys were already lowercased by ParametersElement, so lowerName finds the same
            // entry and matches the keys of varTypeMap.
            while (pNames.hasMoreElements()) {
                String curVarName = pNames.nextElement();
                String lowerName = curVarName.toLowerCase();

                ParameterElement curVarInfo = parameters.get(lowerName);
                if (null != curVarInfo) {
                    ParameterValue varValue = curVarInfo.getParameterValue();

                    if (null != varValue) {
                        String valExpression = varValue.getValue();

                        // A parameter becomes a frame only when it has a non-empty value
                        // expression and a resolved type; a parameter with an empty Value and no
                        // expression fallback is skipped.
                        if ((!app.text.Strings.isNullOrEmpty(valExpression))
                                && (varTypeMap.containsKey(lowerName))) {
                            // Frame for input variable found
                            DataType type = varTypeMap.get(lowerName);
                            
                            // Create frame
                            VisuVariable curFrame = new VisuVariable(valExpression,
                                    new ValueTypeRef(type),
                                    exprReader);
                            // The frame's owner is the parameter's lowercased name, which ties it
                            // back to its interface variable.
                            curFrame.setOwner(lowerName);
                            
                            // Store frame
                            inFrames.add(curFrame);
                        }
                    }
                }
            }
        }

        // Return flat array
        return inFrames.toArray(new ValueBinding[0]);
    }

    @Override
    public void refreshFrame(ElementDescriptor descriptor, ExpressionEvaluator exprReader, app.core.ComponentId frameHolderId) {
        // Nothing to do here
    }

    @Override
    public FeatureAvailability getFrameState() {
        return FeatureAvailability.Always;
    }

    @Override
    public String getFrameLabel() {
        return "Open Dialog";
    }
    
    @Override
    public String getFrameKey() {
        return "";
    }
    
    private ParameterInfo[] getVariables() {
        int size = 0;
        ParameterElement[] source = null;

        if (null != parameters) {
            // Hashtable values come out in no defined order, so the returned variables do not
            // follow declaration order.
            source = parameters.values().toArray(new ParameterElement[0]);
            size = source.length;
        }

        // Create result array
        ParameterInfo[] target = new ParameterInfo[size];

        // Copy values
        for (int i = 0; i < size; i++) {
            // Each variable is the InterfaceVariable read from the parameter's
            // IVisualInterfaceVariable element, or null if that element never appeared.
            target[i] = source[i].getVariable();
        }

        return target;
    }

    /**
     * Bind references input variables of type reference to local variables in parent.
     * Used to connect dialog instances via reference input/output variables.
     * 
     * @param dialog Dialog instance to bind references of
     */
    private void bindReferences(VisuContext dialog) {
        Hashtable<String, String> refMap = new Hashtable<String, String>();
                
        ParameterElement paramElement = null;
        ParameterInfo var = null;
        String refTarget = null;
        
        // Without parsed parameters there is nothing to bind, and the dialog's entries are left
        // unchanged.
        if (null == parameters) {
            return;
        }
        Enumeration<String> references = parameters.keys();
        while (references.hasMoreElements()) {
            String refName = references.nextElement();
            paramElement = parameters.get(refName);
            var = paramElement.getVariable();
            
            // Only parameters declared as references contribute. The key is the uppercased
            // parameter name, and the value is the parameter's value expression, used as the
            // target in the parent.
            if (IlOpCode.Reference == var.getVarType()) {
                refTarget = paramElement.getParameterValue().getValue();
                refMap.put(refName.toUpperCase(), refTarget);
            }
        }
        
        // Bind all reference entries of the dialog interface to the collected targets
        GeneratedVisuInfo[] bindings = dialog.getRootFrame().getEntries();
        DialogBinding binding = null;
        String refName = null;
        if ((null != bindings) && (0 < bindings.length)) {
            for (int i = 0; i < bindings.length; i++) {
                // Dialog entries that are interface references are matched by uppercased name, so
                // matching ignores case; each match gets an entry linking its own name to the
                // collected target.
                if (VarKind.InterfaceVarReference == bindings[i].getVisuTarget()) {
                    binding = (DialogBinding)bindings[i];
                    refName = refMap.get(binding.getVisuName().toUpperCase());
                    if (null != refName) {
                        binding.addEntryWithLabel(binding.getVisuName(),
                                refName, binding.getVisuTarget(), binding.getName());
                    }
                }
            }
        }
    }

    /**
     * Collects the ResultValue children into a set, so a value listed twice still sets its flag
     * only once.
     */
    private class ResultValuesElement extends BaseElementHandler {

        /**
         * Result values collected for this opening action.
         */
        private final HashSet<DialogResult> resultValues = new HashSet<DialogResult>();

        HashSet<DialogResult> getResultValues() {
            return resultValues;
        }

        @Override
        public String getElementName() {
            return "ResultValues";
        }

        /*
         * Reads the following XML-structure:
         * --------------------------------------------------------------------
         * <ResultValues>
         *    <ResultValue Value="1"/>
         * </ResultValues>
         * --------------------------------------------------------------------
         */
        @Override
        public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {
            super.startElement(elementName, attributes, constructStack);

            if (elementName.equalsIgnoreCase("ResultValue")) {
                // The numeric Value attribute indexes DialogResult in declaration order, so
                // Value="1" gives OK; a value outside 0 to 7 makes the array lookup throw.
                DialogResult resultValue = DialogResult.fromOrdinal(super.getIntAttr(attributes, "Value"));

                if (!resultValues.contains(resultValue)) {
                    resultValues.add(resultValue);
                }
            }
        }
    }

    /**
     * Gathers the Parameter children, keyed by lowercased variable name; of two names that differ
     * only in case, only the later one is kept.
     */
    private class ParametersElement extends BaseElementHandler {

        private final Hashtable<String, ParameterElement> parameterMap = new Hashtable<String, ParameterElement>();

        Hashtable<String, ParameterElement> getParameters() {
            return parameterMap;
        }

        @Override
        public String getElementName() {
            return "Parameters";
        }

        @Override
        public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {

            super.startElement(elementName, attributes, constructStack);

            if (elementName.equalsIgnoreCase("Parameter")) {
                // Each Parameter gets a fresh handler, and its data is taken in childCompleted
                // once that handler closes.
                constructStack.push(new ParameterElement());
            }
        }

        @Override
        public void childCompleted(Object object) {
            if (object instanceof ParameterElement) {
                ParameterElement parameter = (ParameterElement) object;

                String varName = parameter.getVariable().getName().toLowerCase();
                parameterMap.put(varName, parameter);
            }
        }
    }

    /**
     * Holds one parameter: the formal interface variable read from attributes and the value that
     * the action assigns to it.
     */
    private class ParameterElement extends BaseElementHandler {

        private InterfaceVariable variable;
        private ParameterValue parameterValue;

        @Override
        public String getElementName() {
            return "Parameter";
        }

        @Override
        public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {
            super.startElement(elementName, attributes, constructStack);

            if (elementName.equalsIgnoreCase("IVisualInterfaceVariable")) {
                // Formal interface variable
                variable = new InterfaceVariable();
                variable.readFromXml(attributes);
            }
            else if (elementName.equalsIgnoreCase("ParameterValue")) {
                // Value given to the parameter in the input action
                String varDef = OpenDialogInputAction.this.getStringAttr(attributes, "Value");

                // Create value for this variable
                parameterValue = new ParameterValue(varDef);

                // When that attribute is null or empty, the element's expression value is used
                // instead.
                if (app.text.Strings.isNullOrEmpty(varDef)) {
                    // No value attribute: take the expression value of the element
                    String oldValueDef = super.getExpressionValue(attributes);
                    parameterValue.setValue(oldValueDef);
                }
            }
        }

        ParameterInfo getVariable() {
            return variable;
        }

        ParameterValue getParameterValue() {
            return parameterValue;
        }
    }

    /**
     * Mutable holder for a parameter's value expression; setValue lets the expression fallback
     * replace the attribute value.
     */
    private class ParameterValue {

        /**
         * Value expression of a parameter.
         */
        private String value;

        ParameterValue(String value) {
            this.value = value;
        }

        void setValue(String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }
}
