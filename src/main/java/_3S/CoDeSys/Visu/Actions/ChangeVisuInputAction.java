/*
 * Implements an input action that changes which main visualization a client sees. XML parsing
 * through startElement and endElement records the target expression from the Assign element and
 * the change kind from the Type element. buildFrames turns that target into at most one string
 * frame. applyFrames asks the visualization manager to step to the next or previous main
 * visualization, or to set one by name. For the two assignment kinds, the target text is compiled
 * into an online expression on the first apply and kept for later calls.
 */
package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuManagerBase;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

/**
* '<em><b>Change-Visu-Input action</b></em>'.
*/
final class ChangeVisuInputAction extends InputAction implements VisuFrameHandler {

    /**
     * Name of the visualization.
     */
    private String visuName;

    /**
     * Evaluated value of the visualization expression.
     */
    private OnlineExpression visuSource;

    /**
     * Type of visualization change defined by this action.
     */
    private AssignKind changeType;

    @Override
    public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {
        super.startElement(elementName, attributes, constructStack);

        if (elementName.equalsIgnoreCase("Assign")) {
            // The target comes from the Assign element's attributes, not its text content, and a
            // later Assign element overwrites an earlier one.
            visuName = super.getExpressionValue(attributes);
        }
    }

    /*
     * Reads the following XML-structure:
     * --------------------------------------------------------------------
     * <Type>Assignment</Type>
     * --------------------------------------------------------------------
     */
    @Override
    public void endElement(String elementName, Stack<ElementHandler> constructStack) {
        // The buffered text is read as child content only when the base class did not close this
        // handler for the element.
        if (!super.closeIfMatches(elementName, constructStack)) {
            String elementContent = buffer.toString();

            if (elementName.equalsIgnoreCase("Type")) {
                // changeType stays null until a Type element is read, and both applyFrames and
                // buildFrames switch on it.
                changeType = AssignKind.fromString(elementContent);
            }
        }
    }

    @Override
    public void applyFrames(VisuClientContext clientInfo, ValueBinding[] frames, ExpressionEvaluator exprReader,
            IIntegratedVisuOnlineManager onlineManager) {
        // Switch to the defined next visualization of the current instance
        IVisuManagerBase visuMgr = clientInfo.getVisualInstance().getVisuManager();
        IGlobalContext globalCtx = clientInfo.getVisualInstance().getGlobalContext();
        IVisuStructClientData clientData = clientInfo.getClientData();

        // Switching depends on type of switching
        switch (changeType) {
        case Next:
            // Next and Previous use neither a frame nor the target expression; the manager picks
            // the new visualization from the client data.
            visuMgr.NextMainVisu(clientData, globalCtx);
            break;

        case Previous:
            visuMgr.LastMainVisu(clientData, globalCtx);
            break;

        case Assignment:
            // Fall-through intended
        case AssignExpression:
            // Both assignment kinds parse the stored target text as an expression of any IEC type
            // against the current visualization. The result is cached in visuSource, so later
            // applies only read its current value.
            if (null == visuSource) {
                XmlExpressionParser parser = XmlExpressionParser.getInstance();
                ExpressionResolver resolver = (ExpressionResolver) clientInfo.getVisualisation();

                visuSource = parser.createFromText(visuName, IecType.Any, resolver);
            }
            // The expression's current value is turned into text and used as the visualization
            // name, so a value of Main switches to the visualization Main.
            visuMgr.SetMainVisu(clientData, visuSource.getValue().toString(), globalCtx);

        default:
            break;
        }
    }

    @Override
    public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator exprReader) {
        // Nothing to check for this action at this moment
        return false;
    }

    @Override
    public ValueBinding[] buildFrames(ElementDescriptor descriptor, ExpressionEvaluator exprReader, app.core.ComponentId frameHolderId) {
        // Build the frame for the visualization name, if one is assigned
        VisuVariable[] inFrames = null;
        String frameExpression = null;

        // Next and Previous reach the default branch, which leaves frameExpression null, so no
        // frame is built and null is returned.
        switch (changeType) {
        case Assignment:
            // A literal assignment is quoted, as in 'Main', and the frame below is built from
            // the quoted expression.
            frameExpression = String.format("'%1$s'", visuName);
            break;

        case AssignExpression:
            frameExpression = visuName;
            break;

        default:
            break;
        }

        // A null or empty expression, as after a missing Assign element, also gives a null result
        // rather than an empty array.
        if (!app.text.Strings.isNullOrEmpty(frameExpression)) {
            inFrames = new VisuVariable[1];
            // The single frame is typed as a string, matching applyFrames, which converts the
            // value to a visualization name.
            inFrames[0] = new VisuVariable(frameExpression, ValueTypeRef.stringType, exprReader, null);
        }

        return inFrames;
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
        return "Change shown Visualization";
    }

    @Override
    public String getFrameKey() {
    	return "";
    }
}
