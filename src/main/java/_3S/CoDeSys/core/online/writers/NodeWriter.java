package _3S.CoDeSys.core.online.writers;

import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.StructWriter;
import _3S.CoDeSys.core.online.TypedWriter;
import _3S.CoDeSys.model.types.address.AddressInfo;

import java.io.IOException;

/**
 * Writes the tags of one item and the address node by node (see package-info.java); subclasses
 * write the body of their kind.
 */
abstract class NodeWriter implements AddressInfoWriter
{
	static final int TAG_ADDRESS = 0x15;
	static final int TAG_VALUE = 0x16;

	static final int KIND_ABSOLUTE = 1;
	static final int KIND_BIT = 2;
	static final int KIND_COMPOUND = 3;
	static final int KIND_DEREF = 4;
	static final int KIND_ARRAY_ACCESS = 5;
	static final int KIND_OPERATOR = 6;
	static final int KIND_CONSTANT = 7;
	static final int KIND_PLACEHOLDER = 8;

	private final int kind;

	NodeWriter(int kind)
	{
		this.kind = kind;
	}

	@Override
	public int getSize(AddressInfo info)
	{
		return info.getSize();
	}

	@Override
	public void write(StructWriter writer, AddressInfo info, int size, Integer itemId, byte[] data)
			throws IOException
	{
		if (null != data)
		{
			TypedWriter value = writer.beginElement(TAG_VALUE, Slot.zero());
			value.writeInt(size);
			value.writeInt(data.length);
			value.writeBytes(data);
			value.writeChar((byte)0);
		}
		TypedWriter address = writer.beginElement(TAG_ADDRESS, Slot.zero());
		writeNode(address, info);
		address.writeChar((byte)0);
	}

	/**
	 * Writes a nested address with the writer of its kind.
	 */
	static void writeNode(TypedWriter out, AddressInfo info) throws IOException
	{
		NodeWriter writer = (NodeWriter)WriterRegistry.getInstance().getWriter(info);
		if (null == writer)
			throw new IOException("No address writer for " + info);
		out.writeInt(writer.kind);
		out.writeInt(info.getSize());
		writer.writeBody(out, info);
	}

	/**
	 * Writes a text: its length, its Latin-1 bytes and zeros up to 4 bytes.
	 */
	static void writeText(TypedWriter out, String text) throws IOException
	{
		byte[] bytes = text.getBytes("ISO-8859-1");
		out.writeInt(bytes.length);
		out.writeBytes(bytes);
		for (int ii = bytes.length; ii % 4 != 0; ii++)
			out.writeByte((byte)0);
	}

	abstract void writeBody(TypedWriter out, AddressInfo info) throws IOException;
}
