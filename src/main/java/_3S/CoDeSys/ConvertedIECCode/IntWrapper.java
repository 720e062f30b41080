/*
 * Mutable box for one int, which anyone holding it can change; 0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class IntWrapper
{
	public int value;

	public IntWrapper()
	{
		/* empty */
	}

	public IntWrapper(int value)
	{
		this.value = value;
	}
}
