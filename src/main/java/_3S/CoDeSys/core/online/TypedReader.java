/*
 * Reader for tagged, typed values. After readTag it reports length and offset, and it reads
 * fixed-size signed and unsigned integers, a given number of bytes or all remaining bytes, strings
 * decoded through a TextEncoder, and nested structures as a ReaderCursor.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

import _3S.CoDeSys.core.exceptions.AccessException;
import _3S.CoDeSys.core.exceptions.IndexedException;
import _3S.CoDeSys.core.exceptions.ProtocolException;
import app.encoding.TextEncoder;

public interface TypedReader
{
	int readTag();

	boolean isAtEnd();

	boolean isOpen();

	int readLength() throws IndexedException;

	int readOffset() throws IndexedException;

	byte readByte() throws ProtocolException, IndexedException, AccessException
			, IOException;

	short readShort() throws ProtocolException, IndexedException, AccessException
			, IOException;

	/**
	 * A short holds only -32768 to 32767, so callers widen with value & 0xFFFF to get 0 to 65535.
	 */
	short readUnsignedShort() throws ProtocolException, IndexedException,
			AccessException, IOException;

	int readInt() throws ProtocolException, IndexedException, AccessException
			, IOException;

	/**
	 * An int holds only up to 2147483647; Integer.toUnsignedLong recovers the full unsigned range.
	 */
	int readUnsignedInt() throws ProtocolException, IndexedException,
			AccessException, IOException;

	long readLong() throws ProtocolException, IndexedException, AccessException
			, IOException;

	/**
	 * Values above Long.MAX_VALUE come back negative; Long.toUnsignedString prints them as
	 * unsigned.
	 */
	long readUnsignedLong() throws ProtocolException, IndexedException,
			AccessException, IOException;

	byte[] readRemaining() throws ProtocolException, IndexedException,
			AccessException, IOException;

	byte[] readBytes(int size) throws ProtocolException, IndexedException,
			AccessException, IOException;

	String readString(TextEncoder charset) throws ProtocolException,
			IndexedException, IOException;

	/**
	 * Nested structures come back as a ReaderCursor, the same type DataChannel.openReader returns.
	 */
	ReaderCursor readStruct() throws ProtocolException, IndexedException;
}
