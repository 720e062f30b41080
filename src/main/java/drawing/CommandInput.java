package drawing;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads one paint record: {@code [int32 length incl. the 8-byte header][int32 command][payload]}.
 * The constructor consumes the length; reads past the end of the record throw
 * {@link java.nio.BufferUnderflowException}.
 */
public final class CommandInput
{
	private final byte[] data;
	private final ByteBuffer buffer;
	private final boolean bigEndian;
	private final int length;

	/**
	 * @param data Bytes holding the record.
	 * @param bigEndian Byte order of the sender.
	 * @param startAddr Offset of the record in data.
	 */
	public CommandInput(byte[] data, boolean bigEndian, int startAddr)
	{
		this.data = data;
		this.bigEndian = bigEndian;
		this.buffer = ByteBuffer.wrap(data);
		this.buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		this.buffer.position(startAddr);
		this.length = this.buffer.getInt();
		this.buffer.limit(startAddr + this.length);
	}

	public int readInt()
	{
		return buffer.getInt();
	}

	public short readShort()
	{
		return buffer.getShort();
	}

	public byte readByte()
	{
		return buffer.get();
	}

	public float readFloat()
	{
		return buffer.getFloat();
	}

	/**
	 * Coordinates are sent as int16.
	 */
	public short readCoordinate()
	{
		return buffer.getShort();
	}

	/**
	 * Absolute read position in the byte array.
	 */
	public int getPosition()
	{
		return buffer.position();
	}

	/**
	 * Length of the whole record, header included.
	 */
	public int getLength()
	{
		return length;
	}

	public void skip(int count)
	{
		buffer.position(buffer.position() + count);
	}

	/**
	 * Reads len bytes and decodes them with the given charset.
	 */
	public String readString(int len, String charset) throws UnsupportedEncodingException
	{
		int pos = buffer.position();
		skip(len);
		return new String(data, pos, len, charset);
	}

	/**
	 * Charset of the text that follows: UTF-16 in the sender's byte order for unicode text,
	 * ISO-8859-1 otherwise.
	 */
	public String getEncoding(boolean unicode)
	{
		if (!unicode)
			return "ISO-8859-1";
		return bigEndian ? "UTF-16BE" : "UTF-16LE";
	}

	/**
	 * Converts a wire colour 0xAARRGGBB.
	 */
	public static Color toColor(int argb)
	{
		return new Color(argb, true);
	}
}
