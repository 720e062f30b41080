package _3S.CoDeSys.elements;

/**
 * The Interface MarkerItem.
 */
public interface MarkerItem extends VisuElement {
}
