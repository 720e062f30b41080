package _3S.CoDeSys.model.types.address;

/**
 * A constant value.
 */
public interface ConstantValue
{
	/**
	 * @return the constant value as a 64 bit integer
	 */
	public long getValue();
}
