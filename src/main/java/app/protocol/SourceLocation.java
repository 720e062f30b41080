package app.protocol;

/**
 * Represents a location in a program source.
 */
public interface SourceLocation
{
	String getFile();
	
	String getMember();
	
	/**
	 * LocatedException copies all four values when it is built.
	 */
	int getLine();
	
	int getColumn();
}
