package _3S.CoDeSys.elements;

/**
 * Named container whose tree of elements is handed to input action providers.
 */
public interface ElementContainer {
    String getName();

    /**
     * Liefert die enthaltenen Elemente der Baumstruktur.
     * 
     * @return Elemente.
     */
    TypeNodeProvider getElements();
}
