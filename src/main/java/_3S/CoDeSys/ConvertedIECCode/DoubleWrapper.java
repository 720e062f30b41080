/*
 * Mutable box for one double, which anyone holding it can change; 0.0 by default.
 */
package _3S.CoDeSys.ConvertedIECCode;

public class DoubleWrapper
{
	public double value;

	public DoubleWrapper()
	{
		/* empty */
	}

	public DoubleWrapper(double value)
	{
		this.value = value;
	}
}
