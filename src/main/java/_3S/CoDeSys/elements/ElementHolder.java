package _3S.CoDeSys.elements;

import _3S.CoDeSys.core.Nodes.TypedItem;
import app.core.ComponentId;

/**
 * Holder exposing size, title, source and target of an element, plus child lookup by component id
 * and element number.
 */
public interface ElementHolder {

    /**
     * Setzt eine Komponente als Datenquelle fï¿½r die Elemente.
     * 
     * @param source
     *            Datenquelle.
     */
    void setDataSource(ElementDescriptor source);

    short getWidth();

    short getHeight();

    String getTitle();

    String getSource();

    String getTarget();

    TypedItem findChild(ComponentId id, int elemNo);
}
