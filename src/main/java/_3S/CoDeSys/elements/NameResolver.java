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
	boolean isResolvable(String varname);
	
	/**
	 * Resolve.
	 *
	 * @param varname the varname
	 * @return the string
	 */
	String resolve(String varname);
	
}
