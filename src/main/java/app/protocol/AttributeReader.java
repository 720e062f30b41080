package app.protocol;

public interface AttributeReader
{
	int size();
	
	String getNameAt(int index);
	
	String getTypeAt(int index);
	
	String getValueAt(int index);
	
	/**
	 * The lookups by name give null when the element has no such attribute.
	 */
	String getType(String name);
	
	String getValue(String name);
}
