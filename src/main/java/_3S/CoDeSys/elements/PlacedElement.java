package _3S.CoDeSys.elements;

/**
 * The Interface PlacedElement.
 */
public interface PlacedElement extends ElementLayout {

	ElementDescriptor[] getChildren();
	
	/**
	 * The input events of the element, each naming the input actions it runs.
	 */
	InputHolder[] getComponents();
	
	/**
	 * Same as the two-argument form with no context or handle.
	 */
	ItemAccessor getElementFactory();
}
