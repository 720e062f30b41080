package _3S.CoDeSys.elements;

/**
 * The Interface NameListProvider.
 */
public interface NameListProvider {
	
	/**
	 * Gets the names.
	 * 
	 * @return the names
	 */
	public String[] getNames();
}
