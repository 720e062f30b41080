package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.OffsetAddressInfo;

import java.io.IOException;

/**
 * A base address and an offset: a bit in it, a member of it, or the place a pointer in it points to.
 */
final class OffsetWriter extends NodeWriter
{
	OffsetWriter(int kind)
	{
		super(kind);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		OffsetAddressInfo offset = (OffsetAddressInfo)info;
		out.writeInt(offset.getOffset());
		writeNode(out, offset.getBase());
	}
}
