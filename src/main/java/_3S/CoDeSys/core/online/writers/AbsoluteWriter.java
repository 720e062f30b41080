package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AbsoluteAddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfo;

import java.io.IOException;

/**
 * A variable at a fixed place: area, offset and bit offset.
 */
final class AbsoluteWriter extends NodeWriter
{
	AbsoluteWriter()
	{
		super(KIND_ABSOLUTE);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		AbsoluteAddressInfo absolute = (AbsoluteAddressInfo)info;
		out.writeInt(absolute.getArea());
		out.writeInt(absolute.getOffset());
		out.writeInt(absolute.getBitOffset());
	}
}
