package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.core.types.LongRange;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.ArrayAccessAddressInfo;

import java.io.IOException;

/**
 * An element of an array: element size, the bounds of each dimension, the array and one index per
 * dimension.
 */
final class ArrayAccessWriter extends NodeWriter
{
	ArrayAccessWriter()
	{
		super(KIND_ARRAY_ACCESS);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		ArrayAccessAddressInfo access = (ArrayAccessAddressInfo)info;
		AddressInfo[] indexes = access.getIndexes();
		LongRange[] bounds = access.getBounds();
		out.writeInt(access.getBaseSize());
		out.writeInt(indexes.length);
		for (int ii = 0; ii < indexes.length; ii++)
		{
			out.writeLong(bounds[ii].getStart());
			out.writeLong(bounds[ii].getEnd());
		}
		writeNode(out, access.getBase());
		for (AddressInfo index : indexes)
			writeNode(out, index);
	}
}
