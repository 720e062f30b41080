package _3S.CoDeSys.elements;

/**
 * The Interface TypeNodeProvider.
 */
public interface TypeNodeProvider {
	
	/**
	 * Gets the nodes.
	 * 
	 * @return the nodes
	 */
	public VisuElement[] getNodes();
}
