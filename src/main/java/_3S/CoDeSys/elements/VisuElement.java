package _3S.CoDeSys.elements;

/**
 * Base element with an id, a type name and a property set.
 */
public interface VisuElement {
    /**
     * Id des Elementes.
     * 
     * @return Id des Elementes
     */
    long getId();

    /**
     * Ermittelt den Typnamen des Elementes
     * 
     * @return Name.
     */
    String getTypeName();

    NameResolver getProperties();
}
