package _3S.CoDeSys.elements;

/**
 * The Interface ElementSet.
 */
public interface ElementSet {
	
	/**
	 * Gets the components.
	 * 
	 * @return the components
	 */
	InputHolder[] getComponents();
	
	/**
	 * Gets the sub components.
	 * 
	 * @return the sub components
	 */
	ElementContainer[] getSubComponents();
}
