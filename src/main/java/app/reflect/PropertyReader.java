/*
 * Creates one instance of the given class through its no-argument constructor and reads properties
 * from that instance by reflection.
 */
package app.reflect;

public class PropertyReader
{
	private final Class type;
	private final Object instance;
	
	public PropertyReader(Class type)
	{
		try
		{
			this.type = type;
			
			instance = type.newInstance();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	public String readProperty(String path)
	{
		try
		{
			// Only the last dot-separated segment counts, and its case is kept as is: "a.b.Name"
			// calls getName() and "x.name" calls getname(). Any failure, including a null result,
			// surfaces as a RuntimeException.
			String[] parts = path.split("\\.");
			
			return type.getMethod("get" + parts[parts.length - 1]).invoke(instance).toString();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
}
