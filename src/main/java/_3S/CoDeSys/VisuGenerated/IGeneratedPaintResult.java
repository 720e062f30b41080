package _3S.CoDeSys.VisuGenerated;

/**
 * The result of painting a generated visualization.
 */

public interface IGeneratedPaintResult  
{
	/**
	 * Check this before reading getPaintInformation.
	 */
	public boolean getIsPaintInformationValid();

	/**
	 * Call ReleasePaintInformation once done with the buffer.
	 */
	public byte[] getPaintInformation();
	public void ReleasePaintInformation();

	/**
	 * The number of paint commands held in the buffer.
	 */
	public int getAvailableCommandCount();

	/**
	 * True means the buffer is little-endian.
	 */
	public boolean getIsIntelByteOrder();
}
