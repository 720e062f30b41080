package _3S.CoDeSys.elements;

import app.core.ComponentId;
import _3S.CoDeSys.VisuGenerated.Elements.Bounds;
import app.text.Holder;

/**
 * Element description: names, type, editor, access rights, value binding and type information.
 */
public interface ElementDescriptor {
    /**
     * Liefert den Namen des Elementes.
     * 
     * @return Name
     */
    String getName();

    /**
     * Liefert die Bezeichnung des Elementes.
     * 
     * @return Bezeichnung.
     */
    String getCaption();

    /**
     * Help text of the element.
     */
    String getHelp();

    /**
     * Liefert die Identifikation des Datentyps des Elementes.
     * 
     * @return Identifikation des Datentyps
     */
    ComponentId getDataType();

    /**
     * Liefert die Editorinformationen des Elements.
     * 
     * @return Objekt mit Editorinformationen.
     */
    ElementSet getEditor();

    /**
     * Ermittelt, ob das Element nur lesbar ist.
     * 
     * @return Wahr, wenn das Element nur lesbar ist.
     */
    boolean isReadOnly();

    /**
     * Liefert die Zugriffsrechte für das Element.
     * 
     * @return Zugriffsrechte
     */
    NameListProvider getAccess();

    /**
     * Zuordnen eines Wertes zum Element.
     * 
     * @param holder
     *            Holder, mit dem der Wert ausgetauscht werden soll.
     */
    void bindValue(Holder<Bounds> holder, boolean readOnlyCheck, boolean ignoreEmptyName);

    /**
     * Tree of type nodes describing the element's structure.
     */
    TypeNodeProvider getTypeInfo();

}
