package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Stack;
import java.util.Vector;

/**
 * Parsed input configuration. Lists gather children while parsing and are frozen into arrays on
 * first access.
 */
final class InputConfiguration extends BaseElementHandler implements ElementSet {
    private InputEventElement[] inputEvents;
    private ComplexInputElement[] complexInputs;

    private Vector<InputEventElement> inputEventList;
    private Vector<ComplexInputElement> complexInputList;

    /**
     * Both lists must exist before parsing, since childCompleted adds to them.
     */
    InputConfiguration() {
        super();

        inputEventList = new Vector<InputEventElement>();
        complexInputList = new Vector<ComplexInputElement>();
    }

    @Override
    public ElementContainer[] getSubComponents() {
        // The first call freezes the list into an array and drops it; a child completed after that
        // would hit a null list.
        if (null == complexInputs) {
            complexInputs = complexInputList.toArray(new ComplexInputElement[0]);
            complexInputList = null;
        }
        return complexInputs;
    }

    /**
     * Liefert die unterstützten Ereignisse
     * 
     * @return Ereignisse.
     */
    @Override
    public InputHolder[] getComponents() {
        // Same one-time freeze as getSubComponents, applied to input events.
        if (null == inputEvents) {
            inputEvents = inputEventList.toArray(new InputEventElement[0]);
            inputEventList = null;
        }
        return inputEvents;
    }

    /**
     * Liefert den Namen der Elementklasse, der dieses Objekt entstammt.
     * 
     * @return Name der Klasse.
     * @see BaseElementHandler#getElementName()
     */
    @Override
    public String getElementName() {
        return "InputConfiguration"; //$NON-NLS-1$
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
        // Base handling runs first; both child tags push a new handler that later returns through
        // childCompleted.
        super.startElement(tagName, attributes, stack);
        if (tagName.equalsIgnoreCase("IInputEvent")) { //$NON-NLS-1$
            stack.push(new InputEventElement());
        } else if (tagName.equalsIgnoreCase("IComplexInput")) { //$NON-NLS-1$
            stack.push(new ComplexInputElement());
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
        // Other completed objects are ignored.
        if (obj instanceof InputEventElement) {
            inputEventList.addElement((InputEventElement) obj);
        } else if (obj instanceof ComplexInputElement) {
            complexInputList.addElement((ComplexInputElement) obj);
        }
    }

}
