package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;

import java.io.IOException;

/**
 * Writes one kind of address into a monitoring or write request; the layout is described in
 * package-info.java.
 */
public interface AddressInfoWriter
{
	/**
	 * @return the number of bytes a value at this address may have.
	 */
	public int getSize(AddressInfo info);

	/**
	 * Appends the address to the request struct. A read passes the item id (its tag 0x14 is already
	 * written) and no data; a write passes no item id and the value's bytes.
	 */
	public void write(StructWriter writer, AddressInfo info, int size, Integer itemId, byte[] data)
			throws IOException;
}
