package _3S.CoDeSys.elements;

/**
 * The Interface ElementCollection.
 */
public interface ElementCollection extends Iterable {
	
	/**
	 * Gets the element count.
	 * 
	 * @return the element count
	 */
	int getElementCount();
	
	/**
	 * Gets the element at.
	 * 
	 * @param id the id
	 * @return the element at
	 */
	ElementDescriptor getElementAt(int id);
	
	/**
	 * Gets the child.
	 * 
	 * @param index the index
	 * @return the child
	 */
	ElementDescriptor getChild(int index);
}
