package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.Visu.Actions.InputActionFactory;
import app.protocol.AttributeReader;

import java.util.Stack;
import java.util.Vector;

/**
 * Diese Klasse enthält die Daten eines Events, das ein Element des VisualElementObjcts auslöst.
 */
final class InputEventElement extends BaseElementHandler implements InputHolder {
    /**
     * Name der Eingabe im Programm.
     */
    private String methodName;

    /**
     * Liste der auszuführenden Eingabeaktionen.
     */
    private final Vector<InputAction> events;

    InputEventElement() {
        // Actions are collected in a Vector and exposed only as array copies by getEvents.
        super();
        events = new Vector<InputAction>();
    }

    /**
     * Liefert die unterstützten Ereignisse
     * 
     * @return Ereignisse.
     * @see InputHolder#getEvents()
     */
    @Override
    public VisuEvent[] getEvents() {
        // A fresh array is returned on each call, so callers cannot alter the internal list.
        return events.toArray(new VisuEvent[0]);
    }

    /**
     * Liefert den Namen, mit dem die Eingabe im Programm identifiziert
     * wird.
     * 
     * @return Name.
     * @see InputHolder#getMethodName()
     */
    @Override
    public String getMethodName() {
        return methodName;
    }

    /**
     * Liefert den Namen der Elementklasse, der dieses Objekt entstammt.
     * 
     * @return Name der Klasse.
     * @see BaseElementHandler#getElementName()
     */
    @Override
    public String getElementName() {
        return "IInputEvent"; //$NON-NLS-1$
    }

    /**
     * Startet ein Tag des XML-Streams.
     * 
     * @param tagName
     *            Name des Tags.
     * @param attributes
     *            Attribute des Tags.
     * @param stack
     *            Tiefensuchstack des Parsers.
     */
    @Override
    public void startElement(String tagName, AttributeReader attributes, Stack<ElementHandler> stack) {
        // Base handling runs first, before the action tag is examined.
        super.startElement(tagName, attributes, stack);
        if (tagName.equalsIgnoreCase("IInputAction")) //$NON-NLS-1$
        {
            // The "Name" attribute chooses which action implementation the factory builds.
            String inputName = super.getStringAttr(attributes, "Name");
            InputAction inputAction = (InputAction) InputActionFactory.getInstance()
                    .createAction(inputName);
            // Unknown action names yield no handler, so their content is not collected and the
            // action is dropped.
            if (null != inputAction)
                stack.push(inputAction);
        }
    }

    /**
     * Beendet ein Tag im XML-Stream.
     * 
     * @param tagName
     *            Name des Tags.
     * @param stack
     *            Tiefensuchstack des Parsers.
     */
    @Override
    public void endElement(String tagName, Stack<ElementHandler> stack) {
        // Text is only evaluated for tags that do not close this element itself.
        if (!super.closeIfMatches(tagName, stack)) {
            String writtenText = buffer.toString();
            if (tagName.equalsIgnoreCase("MethodName")) //$NON-NLS-1$
            {
                methodName = writtenText;
            }
        }
    }

    /**
     * Übernimmt ein fertig gelesenes Kindelement.
     * 
     * @param obj
     *            Element, das gerade fertiggestellt wurde.
     * @see BaseElementHandler#childCompleted(Object)
     */
    @Override
    public void childCompleted(Object obj) {
        // Only completed InputAction children are kept; other children are ignored.
        if (obj instanceof InputAction) {
            events.addElement((InputAction) obj);
        }
    }
}
