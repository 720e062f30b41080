package _3S.CoDeSys.elements;

/**
 * The Interface NamedItem.
 */
public interface NamedItem extends VisuElement {
	
	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	String getName();
}
