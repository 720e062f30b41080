/*
 * Contract for reading bytes into a buffer slice given by offset and length.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

public interface ByteReader
{
	public abstract int read(byte[] buffer, int offset, int length)
			throws IOException;
}
