/*
 * Mutable box for one byte, which anyone holding it can change; 0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class ByteWrapper
{
	public byte value;

	public ByteWrapper()
	{
		/* empty */
	}

	public ByteWrapper(byte value)
	{
		this.value = value;
	}
}
