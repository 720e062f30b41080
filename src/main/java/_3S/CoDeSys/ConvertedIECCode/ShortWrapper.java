/*
 * Mutable box for one short, which anyone holding it can change; 0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class ShortWrapper
{
	public short value;

	public ShortWrapper()
	{
		/* empty */
	}

	public ShortWrapper(short value)
	{
		this.value = value;
	}
}
