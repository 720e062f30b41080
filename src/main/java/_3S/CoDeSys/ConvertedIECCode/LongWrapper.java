/*
 * Mutable box for one long, which anyone holding it can change; 0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class LongWrapper
{
	public long value;

	public LongWrapper()
	{
		/* empty */
	}

	public LongWrapper(long value)
	{
		this.value = value;
	}
}
