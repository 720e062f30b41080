package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.OperatorAddressInfo;

import java.io.IOException;

/**
 * An operator the controller applies to its operands.
 */
final class OperatorWriter extends NodeWriter
{
	OperatorWriter()
	{
		super(KIND_OPERATOR);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		OperatorAddressInfo operator = (OperatorAddressInfo)info;
		AddressInfo[] operands = operator.getOperands();
		writeText(out, operator.getOperator());
		out.writeInt(operands.length);
		for (AddressInfo operand : operands)
			writeNode(out, operand);
	}
}
