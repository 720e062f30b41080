package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.ConstantValue;

import java.io.IOException;

/**
 * A constant, mostly an array index or an operand.
 */
final class ConstantWriter extends NodeWriter
{
	ConstantWriter()
	{
		super(KIND_CONSTANT);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		out.writeLong(((ConstantValue)info).getValue());
	}
}
