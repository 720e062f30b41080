package _3S.CoDeSys.elements;

/**
 * The Interface TypedItem.
 */
public interface TypedItem extends VisuElement {

}
