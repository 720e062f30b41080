/*
 * Contract for a remote file handle. It opens a ProjectSession for given ids or an InputStream by
 * content type, and exposes length, URL, open and dirty state, plus timeout, priority, mode,
 * read-only and hidden settings.
 */
package _3S.CoDeSys.core.online;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import _3S.CoDeSys.core.exceptions.DeviceException;

public interface RemoteFile
{
	/**
	 * Two shared int constants, 1 and 2, available to every implementor.
	 */
	public static final int VALUE_ONE = 1, 
		VALUE_TWO = 2;

	/**
	 * exSlot is a plain int here, while ProjectSession.openChild takes a Slot object.
	 */
	public abstract ProjectSession open(long projectId, int structId, int exSlot) throws IOException;

	public abstract int getLength();

	public abstract void setTimeout(int timeout);

	public abstract int getTimeout();

	public abstract void setPriority(int priority);

	public abstract int getPriority();

	public abstract void setMode(int mode);

	public abstract boolean isReadOnly();

	public abstract void setReadOnly(boolean readOnly);

	public abstract boolean isOpen();

	public abstract void setHidden(boolean hidden);

	public abstract InputStream openStream(String contentType) throws IOException, 
			DeviceException;

	public abstract void close();

	public abstract URL getUrl();

	public abstract boolean isDirty();

	public abstract void setDirty(boolean dirty);
}
