package _3S.CoDeSys.elements;

/**
 * The Interface ElementLayout.
 */
public interface ElementLayout extends ElementDescriptor  {

	/**
	 * Gets the element set for the given type node tree.
	 * 
	 * @param typeNodeTree the type node tree
	 * @return the element set
	 */
	ElementSet readPen(TypeNodeProvider typeNodeTree);
	
}
