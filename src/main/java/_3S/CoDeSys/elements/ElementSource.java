package _3S.CoDeSys.elements;

/**
 * The Interface ElementSource.
 */
public interface ElementSource extends SizedElement {
	
	/**
	 * Gets the sub elements.
	 * 
	 * @return the sub elements
	 */
	public ElementCollection getSubElements(); 
}
