package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

/**
* '<em><b>Toggle Boolean Variable Visu-Input action</b></em>'.
*/
final class ToggleVarInputAction extends InputAction implements VisuFrameHandler {

    /**
     * Name of the variable to toggle at runtime.
     * 
     * Provided in the XML-definition of the action.
     */
    private String variableName;

    @Override
    public void endElement(String elementName, Stack<ElementHandler> constructStack) {
        if (!super.closeIfMatches(elementName, constructStack)) {
            String elementContent = buffer.toString();

            if (elementName.equalsIgnoreCase("Variable")) {
                variableName = elementContent;
            }
        }
    }

    @Override
    public void applyFrames(VisuClientContext clientInfo, ValueBinding[] frames, ExpressionEvaluator exprReader,
            IIntegratedVisuOnlineManager onlineManager) {
        // Get the needed interfaces for the RTE
        Watch descriptor = frames[0].getDescriptor();
        boolean value = ((Boolean) descriptor.getValue()).booleanValue();

        // Toggle the current value
        descriptor.setPendingValue(Boolean.valueOf(!value));

        // Write variable to control
        onlineManager.WriteVariable(descriptor);
    }

    @Override
    public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator exprReader) {
        // Nothing to check for this action at this moment
        return false;
    }

    @Override
    public ValueBinding[] buildFrames(ElementDescriptor descriptor, ExpressionEvaluator exprReader, app.core.ComponentId frameHolderId) {

        // Build frame for the boolean variable
        ValueBinding[] frames = new ValueBinding[1];

        frames[0] = new VisuVariable(variableName, ValueTypeRef.boolType, exprReader);

        return frames;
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
        return "Toggle a Variable";
    }

    @Override
    public String getFrameKey() {
    	return "";
    }
}
