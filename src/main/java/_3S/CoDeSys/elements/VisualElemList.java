package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * Liste der visuellen Elemente mit den zugehörigen Hintergrundeinstellungen.
 */
public final class VisualElemList extends BaseElementHandler implements VisualContainer {
    /**
     * Enthält die Hintergrundeinstellungen
     */
    private BackgroundSettings backgroundSettings;

    /**
     * Die enthaltenen Elemente, dargestellt als Vector.
     */
    private final Vector<VisualElement> elements;

    /**
     * Konstruktor.
     */
    public VisualElemList() {
        super();
        elements = new Vector<VisualElement>();
    }

    /**
     * Liefert ein enthaltenes Element.
     * 
     * @param i
     *            Index des Elementes.
     * @return Element an Position i, oder {@code null} wenn es nicht existiert.
     * @see ElementCollection#getElementAt(int)
     */
    @Override
    public ElementDescriptor getElementAt(int i) {
        // Indices past the end return null instead of throwing; negative indices still throw from
        // elementAt.
        VisualElement e = null;
        if (i < elements.size()) {
            e = elements.elementAt(i);
        }
        return e;
    }

    /**
     * Liefert die Anzahl der Elemente.
     * 
     * @return Anzahl der Elemente.
     * @see ElementCollection#getElementCount()
     */
    @Override
    public int getElementCount() {
        // Counts only completed visual elements added by childCompleted.
        return elements.size();
    }

    /**
     * Liefert das ElementDescriptor in der VisualElemList mit dem Index <code>i</code>.
     * 
     * @param i
     *            Index des ElementDescriptors.
     * @return ElementDescriptor mit Index <code>i</code>, {@code null}, wenn der Index außerhalb
     *         des Bereichs liegt.
     * @see ElementCollection#getChild(int)
     */
    @Override
    public ElementDescriptor getChild(int i) {
        // Same lookup as getElementAt, including the null result for too-large indices.
        return getElementAt(i);
    }

    /**
     * Ermittelt die Hintergrundeinstellungen.
     * 
     * @return Hintergrundeinstellungen.
     * @see VisualContainer#getBackgroundSettings()
     */
    @Override
    public BackgroundInfo getBackgroundSettings() {
        // Null until an IBackgroundSettings tag has been parsed.
        return backgroundSettings;
    }

    /**
     * Liefert einen Iterator über die Visuelements der VisualElemList.
     * 
     * @return Iterator über die Visuelements.
     */
    @Override
    public Iterator iterator() {
        // Iterates the live Vector, so changes during iteration can raise
        // ConcurrentModificationException.
        return elements.iterator();
    }

    /**
     * Liefert den Namen der Elementklasse, der dieses Objekt entstammt.
     * 
     * @return Name der Klasse.
     * @see BaseElementHandler#getElementName()
     */
    @Override
    public String getElementName() {
        return "VisualElemList"; //$NON-NLS-1$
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
        // Unlike other handlers, the base startElement is not called here.
        if (tagName.equalsIgnoreCase("IVisualElem")) //$NON-NLS-1$
        {
            // Knoten im ParserBaum erzeugen, in dem verwandte Informationen
            // zusammengefasst werden.
            ElementHandler wNode = new VisualElement();
            // The new node becomes the active parser handler; it reaches this list through
            // childCompleted once it is closed.
            stack.push(wNode);
        } else if (tagName.equalsIgnoreCase("IBackgroundSettings")) { //$NON-NLS-1$
            // A repeated settings tag replaces the earlier settings entirely.
            parseBackground(attributes);
        }
    }

    /**
     * Schließt ein fertiges Element.
     * 
     * @param obj
     *            Element.
     * @see BaseElementHandler#childCompleted(java.lang.Object)
     */
    @Override
    public void childCompleted(Object obj) {
        // Only VisualElement children are stored, in parse order.
        if (obj instanceof VisualElement) {
            elements.addElement((VisualElement) obj);
        }
    }

    /**
     * Verarbeitet die Hintergrundeinstellungen von IBackgroundSettings
     * 
     * @param attr
     *            Attribute des Tags.
     */
    private void parseBackground(AttributeReader attr) {
        // Missing or non-"true" values parse as false via Boolean.valueOf, which is
        // case-insensitive.
        String value = super.getStringAttr(attr, "UseBackgroundBitmap");
        String valueColor = super.getStringAttr(attr, "UseBackgroundColor");

        String bitmapId = null;
        int color = 0;
        boolean useBitmap = Boolean.valueOf(value).booleanValue();
        boolean useColor = Boolean.valueOf(valueColor).booleanValue();

        // Bitmap id and color are read only when their flag is set, so disabled settings keep null
        // and 0.
        if (useBitmap)
            bitmapId = super.getStringAttr(attr, "BackgroundBitmapId");
        if (useColor)
            color = super.getIntAttr(attr, "BackgroundColor");

        // A fresh object is built each time instead of mutating the previous settings.
        backgroundSettings = new BackgroundSettings();
        backgroundSettings.setUseBitmap(useBitmap);
        backgroundSettings.setUseColor(useColor);
        backgroundSettings.setBitmapId(bitmapId);
        backgroundSettings.setColor(color);
    }

}
