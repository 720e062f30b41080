package _3S.CoDeSys.elements;

import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.elements.nodes.ValueResolver;

import java.util.Vector;

/**
 * Liste der Werte, die die Werteknoten einer Eingabe liefern.
 */
final class InputItemList implements ItemAccessor {
    /**
     * Liste der Elemente.
     */
    private final Vector<IdValuePair> items;

    /**
     * Konstruktor zum Erzeugen einer Bearbeitungsliste.
     * 
     * @param typeNodes
     *            Knoten, die alle relevanten Parameter der Eingabe enthalten
     * @param context
     *            Kontext, der an die Knoten weitergereicht wird.
     * @param elementHandle
     *            Handle des betroffenen Elementes, wird hier nur durchgereicht.
     */
    InputItemList(TypeNodeTree typeNodes, VisuRuntimeContext context, ElementHandle elementHandle) {
        // Builds its value list once; later changes to the tree are not reflected.
        this.items = new Vector<IdValuePair>();
        final VisuElement[] elements = typeNodes.getNodes();
        for (final VisuElement element : elements) {
            // Only value nodes produce entries, so item indices do not match node indices in the
            // tree.
            if (element instanceof ValueResolver) {
                final ValueResolver name = (ValueResolver) element;
                // Each entry pairs the node id with a value created for the given context and
                // element handle.
                final IdValuePair pair = new IdValuePair(element.getId(), name.resolveValue(context,
                        elementHandle, null, null));
                items.addElement(pair);
            }
        } // for
    }

    /**
     * Liefert ein Element der Eingabe, so daß das Element gelesen oder geändert werden kann.
     * 
     * @param i
     *            Index des Elementes.
     * @return Element, oder {@code null} wenn das Element nicht existiert.
     * @see ItemAccessor#getItem(int)
     */
    @Override
    public ValueHolder2 getItem(int i) {
        IdValuePair e = null;
        // Indices past the end give null; negative indices throw from elementAt.
        if (i < items.size()) {
            e = items.elementAt(i);
        }
        return e;
    }

    /**
     * Liefert die Anzahl der Elemente.
     * 
     * @return Anzahl der Elemente.
     * @see ItemAccessor#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

}
