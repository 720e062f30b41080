package _3S.CoDeSys.elements;

/**
 * The Interface PlacedElement.
 */
public interface PlacedElement extends ElementLayout {

	ElementDescriptor[] getNestedElements();
	
	/**
	 * Same as the two-argument form with no context or handle.
	 */
	ItemAccessor getElementFactory();
}
