package _3S.CoDeSys.elements;

/**
 * Element with an on/off state.
 */
public interface ToggleElement extends VisuElement {
    /**
     * Liefert den Zustand des Elementes.
     * 
     * @return Zustand.
     */
    boolean isEnabled();
}
