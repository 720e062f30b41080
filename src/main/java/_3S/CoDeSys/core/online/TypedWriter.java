/*
 * Typed value writer mirroring TypedReader: fixed-width integers, a single char byte, strings
 * encoded through a TextEncoder, and whole or partial byte arrays. It extends ElementWriter, and
 * StructWriter.beginElement returns one.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.StateException;
import app.encoding.TextEncoder;

public interface TypedWriter extends ElementWriter
{
	public void writeByte(byte value) throws StateException, AccessException, IOException;

	public void writeShort(short value) throws StateException, AccessException, IOException;

	public void writeInt(int value) throws StateException, AccessException, IOException;

	public void writeLong(long value) throws StateException, AccessException, IOException;

	void writeString(String value, TextEncoder charset) throws StateException, AccessException, IOException;

	public void writeBytes(byte[] value) throws StateException, AccessException, IOException;

	/**
	 * Takes a slice of buffer, while writeBytes takes the whole array.
	 */
	public void writeBytesRange(byte[] buffer, int offset, int length) throws StateException, AccessException, IOException;

	public void writeChar(byte value) throws StateException, AccessException, IOException;
}
