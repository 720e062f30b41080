/*
 * Read-only view of a byte payload, its size, and a set flag.
 */
package drawing;

public interface CommandData
{
	boolean isSet();
	byte[] getData();
	int getSize();
}
