/*
 * Mutable box for one boolean, which anyone holding the box can change; false by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

/*
 * Wrapper classes
 */
public class BooleanWrapper
{
	public boolean value;

	public BooleanWrapper()
	{
		/* empty */
	}

	public BooleanWrapper(boolean value)
	{
		this.value = value;
	}
}
