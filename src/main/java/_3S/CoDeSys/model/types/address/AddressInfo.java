package _3S.CoDeSys.model.types.address;

/**
 * Common view of all address kinds: byte size and the element type name.
 */
public interface AddressInfo
{
	/**
	 * @return size in bytes
	 */
	public int getSize();

	/**
	 * @return class name
	 */
	public String getTypeName();
}
