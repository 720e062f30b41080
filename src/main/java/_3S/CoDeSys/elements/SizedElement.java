package _3S.CoDeSys.elements;

/**
 * The Interface SizedElement.
 */
public interface SizedElement extends PlacedElement {
	
	/**
	 * Id of the element; VisualElement gives 0 when no Id was parsed.
	 */
	int getId();
	
	/**
	 * True when the element handles input itself, through complex inputs of its implementation.
	 */
	boolean hasInputHandling();
}
