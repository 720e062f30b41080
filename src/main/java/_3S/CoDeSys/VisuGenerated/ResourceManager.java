package _3S.CoDeSys.VisuGenerated;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up message templates of a resource class by key. The key is the fully qualified name of
 * the exception the message belongs to; the template is the static, argument-less method of the
 * resource class the key is mapped to. An unknown key gives null.
 */
public class ResourceManager
{
	private static final Map<String, String> TEMPLATES = new HashMap<String, String>();

	static
	{
		TEMPLATES.put(GeneratedAssemblyLoadingFailedException.class.getName(), "loadFailureMessage");
		TEMPLATES.put(InvalidGeneratedOperationCalledException.class.getName(), "methodCallMessage");
		TEMPLATES.put(MissingNamedParameterException.class.getName(), "missingParameterMessage");
		TEMPLATES.put(NamedParameterNullException.class.getName(), "nullParameterMessage");
		TEMPLATES.put(ParameterException.class.getName(), "invalidParameterMessage");
	}

	private final Class<?> resources;

	public ResourceManager(Class<?> resources)
	{
		this.resources = resources;
	}

	public String getString(String key)
	{
		String method = TEMPLATES.get(key);
		if (method == null)
			return null;
		try
		{
			Method m = resources.getMethod(method);
			return (String) m.invoke(null);
		}
		catch (ReflectiveOperationException e)
		{
			return null;
		}
	}
}
