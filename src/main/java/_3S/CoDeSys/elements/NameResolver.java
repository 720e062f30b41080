package _3S.CoDeSys.elements;

/**
 * The Interface NameResolver.
 */
public interface NameResolver {

	/**
	 * Checks if is resolvable.
	 *
	 * @param varname the varname
	 * @return true, if is resolvable
	 * 
	 */
	boolean hasKey(String varname);
	
	/**
	 * Resolve.
	 *
	 * @param varname the varname
	 * @return the string
	 */
	String lookup(String varname);
	
}
