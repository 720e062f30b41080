/*
 * Marker type for elements that act as events; it declares no members.
 */
package _3S.CoDeSys.elements;

public interface ElementEvent extends VisuElement {
    // Leer
}
