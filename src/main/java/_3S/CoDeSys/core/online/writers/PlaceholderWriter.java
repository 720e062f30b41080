package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;

import java.io.IOException;

/**
 * A placeholder left unresolved; its text lets the controller report which one.
 */
final class PlaceholderWriter extends NodeWriter
{
	PlaceholderWriter()
	{
		super(KIND_PLACEHOLDER);
	}

	@Override
	void writeBody(TypedWriter out, AddressInfo info) throws IOException
	{
		writeText(out, info.toString());
	}
}
