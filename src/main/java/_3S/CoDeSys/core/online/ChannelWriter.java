/*
 * Output contract that writes byte ranges, ints, single bytes and strings, with flush, close and
 * an int position accessor.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

public interface ChannelWriter
{
	void writeBytes(byte[] buffer, int offset, int length) throws IOException;

	void writeInt(int value) throws IOException;

	void writeByte(int value) throws IOException;

	void writeString(String value) throws IOException;

	void flush() throws IOException;

	void close() throws IOException;

	int getPosition();
}
