/*
 * Channel contract that hands out a ReaderCursor for reading and a ResultInfo for writing, returns
 * raw bytes, and holds an integer mode through a getter and a setter.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;

import _3S.CoDeSys.core.exceptions.ProtocolException;

public interface DataChannel
{
	public abstract ReaderCursor openReader() throws ProtocolException;

	public abstract ResultInfo openWriter() throws ProtocolException;

	public abstract byte[] readBytes() throws ProtocolException, IOException;

	public abstract int getMode();

	public abstract void setMode(int mode);
}
