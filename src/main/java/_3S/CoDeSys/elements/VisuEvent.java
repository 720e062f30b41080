/*
 * Marker type for events; it declares no members of its own.
 */
package _3S.CoDeSys.elements;

public interface VisuEvent {
    // Leer
}
