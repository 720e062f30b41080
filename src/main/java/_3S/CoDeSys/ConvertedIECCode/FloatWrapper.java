/*
 * Mutable box for one float, which anyone holding it can change; 0.0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class FloatWrapper
{
	public float value;

	public FloatWrapper()
	{
		/* empty */
	}

	public FloatWrapper(float value)
	{
		this.value = value;
	}
}
