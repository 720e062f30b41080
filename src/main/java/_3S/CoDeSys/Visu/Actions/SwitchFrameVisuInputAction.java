package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.InputAction;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.IConvert;
import _3S.CoDeSys.VisuGenerated.IFrameElementBase;
import _3S.CoDeSys.VisuGenerated.IFrameManagerBase;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.FrameElementLocator;
import _3S.CoDeSys.VisuGenerated.TextException;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VisuClientContext;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

/**
* '<em><b>Switch-Frame-Visu-Input action</b></em>'.
*/
final class SwitchFrameVisuInputAction extends InputAction implements VisuFrameHandler {

    /**
     * Type of configuration described in the action instance.
     */
    private ConfigurationType configType;

    /**
     * Name of the Visu to show.
     */
    private String assignName;

    /**
     * Index of the Visu to show in the assigned amount of Visualizations.
     */
    private String indexName;

    /**
     * Interface to online value for assign name.
     */
    private OnlineExpression assignSource;

    /**
     * Interface to online value for index.
     */
    private OnlineExpression indexSource;

    /**
     * Identifier of the frame element switched in the local configuration.
     */
    private app.core.ComponentId frameElement;

    @Override
    public void startElement(String elementName, app.protocol.AttributeReader attributes, Stack<ElementHandler> constructStack) {
        super.startElement(elementName, attributes, constructStack);

        if (elementName.equalsIgnoreCase("Assign")) {
            assignName = super.getExpressionValue(attributes);
        }
        else if (elementName.equalsIgnoreCase("Index")) {
            indexName = super.getExpressionValue(attributes);
        }
    }

    /*
     * Reads the following XML-structure:
     * --------------------------------------------------------------------
     * <ConfigurationType>Locally</ConfigurationType>
     * <FrameElement>MC_Con</FrameElement>
     * --------------------------------------------------------------------
     */
    @Override
    public void endElement(String elementName, Stack<ElementHandler> constructStack) {
        if (!super.closeIfMatches(elementName, constructStack)) {
            String elementContent = buffer.toString();

            if (elementName.equalsIgnoreCase("ConfigurationType")) {
                // An unknown string gives Unknown, which applyFrames treats like Globally.
                configType = ConfigurationType.parse(elementContent);
            }
            else if (elementName.equalsIgnoreCase("FrameElement")) {
                frameElement = new app.core.ComponentId(elementContent);
            }
            else if (elementName.equalsIgnoreCase("Assign")) {
                if (null == assignName) {
                    assignName = elementContent;
                }
            }
            else if (elementName.equalsIgnoreCase("Index")) {
                // An Assign or Index attribute expression read in startElement takes precedence
                // over element text.
                if (null == indexName) {
                    indexName = elementContent;
                }
            }
        }
    }

    @Override
    public void applyFrames(VisuClientContext clientInfo, ValueBinding[] frames, ExpressionEvaluator exprReader,
            IIntegratedVisuOnlineManager onlineManager) {
        // Switch the frame depending on the configuration type
        IVisuStructClientData clientData = clientInfo.getClientData();
        IGlobalContext globalCtx = clientInfo.getVisualInstance().getGlobalContext();

        // In the local case the frame element's index comes from indexName as a literal; a
        // non-numeric text throws NumberFormatException.
        if (ConfigurationType.Locally == configType) {
            IVisualisationIEC visuInstance = clientInfo.getVisualisation();
            if (!(visuInstance instanceof FrameElementLocator)) {
                throw new TextException("Passed visualization instance is no IVisualisationIECFrameAccess instance.");
            }

            // Locate the frame element to be changed
            FrameElementLocator frameAccess = (FrameElementLocator) visuInstance;
            IFrameElementBase frameElement = frameAccess.findFrameElement(this.frameElement);

            if (null == frameElement) {
                throw new TextException("Unable to find frame instance");
            }

            // Change the displayed visualization of the frame element
            frameElement.SetVisuIndex(clientData, Short.parseShort(indexName), globalCtx);
        }
        else {
            // Switch the frame visualization through the frame manager
            IFrameManagerBase frameManager = clientInfo.getVisualInstance().getVisuManager().GetFrameManagerBase(globalCtx);
            // The expressions are parsed once and cached; later calls only read their current
            // values.
            if ((null == assignSource) || (null == indexSource)) {
                XmlExpressionParser parser = XmlExpressionParser.getInstance();
                ExpressionResolver resolver = (ExpressionResolver) clientInfo.getVisualisation();

                // Assumes the visualisation also implements ExpressionResolver; otherwise the cast
                // throws ClassCastException.
                assignSource = parser.createFromText(assignName, IecType.Any, resolver);
                indexSource = parser.createFromText(indexName, IecType.Any, resolver);
            }

            // Select the frame visualization to show now
            frameManager.SwitchToVisu(assignSource.getValue().toString(), clientData,
                    ((IConvert) ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.VisuGenerated.IConvert")).ToShort(indexSource.getValue()),
                globalCtx);
        }
    }

    @Override
    public boolean checkFrames(ValueBinding[] frames, ExpressionEvaluator exprReader) {
        // Nothing to check for this action at this moment
        return false;
    }

    @Override
    public ValueBinding[] buildFrames(ElementDescriptor descriptor, ExpressionEvaluator exprReader, app.core.ComponentId frameHolderId) {
        // Create frames for this action
        // Assignment and index are only needed for global definitions
        VisuVariable[] inFrames = null;

        // Returns null for Locally and Unknown, so only the global case gets frames.
        if (ConfigurationType.Globally == configType) {
            inFrames = new VisuVariable[2];

            inFrames[0] = new VisuVariable(assignName, ValueTypeRef.stringType, exprReader, this);
            inFrames[1] = new VisuVariable(indexName, ValueTypeRef.anyIntType, exprReader, this);
        }

        // Return the frames needed by this action.
        // NULL if no frames are needed.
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
        return "Switch Framevisualization";
    }
    
    @Override
    public String getFrameKey() {
        return "";
    }
}
