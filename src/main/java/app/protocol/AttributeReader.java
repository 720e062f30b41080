package app.protocol;

public interface AttributeReader
{
	int size();
	
	String getNameAt(int index);
	
	String getTypeAt(int index);
	
	String getValueAt(int index);
	
	/**
	 * Both lookups return String, unlike size and the index-based getters.
	 */
	String indexOfName(String name);
	
	String indexOf(String type);
}
