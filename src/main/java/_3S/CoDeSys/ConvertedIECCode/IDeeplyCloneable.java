package _3S.CoDeSys.ConvertedIECCode;

/**
 * Deep copies must recurse through struct members but not call this on elementary members.
 */
public interface IDeeplyCloneable
{
	/**
	 * Method is called with a struct object, which has to deeply clone.
	 * The struct object has internally to to recursivly call on the containing
	 * member variables. If the member variables structs like "BOOL" or "INT" the
	 * method must not be called.
	 * @return - cloned struct object
	 */
	Object Clone(IGlobalContext langContext);
}
