package _3S.CoDeSys.core.online;

/**
 * Sizes of a result package as given by its header; returned by DataChannel.openWriter.
 */
public interface ResultInfo
{
	/**
	 * Bytes from the start of the package to the first tag.
	 */
	public abstract int getHeaderSize();

	/**
	 * Bytes of tags the header declares after the header.
	 */
	public abstract int getDeclaredSize();
}
