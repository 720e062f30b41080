package _3S.CoDeSys.ConvertedIECCode;

/**
 * Extends the factory with registration of extension factories; the instance id may be null.
 */
public interface IGeneratedAssemblyObjectFactory2 extends IGeneratedAssemblyObjectFactory
{
	/**
	 * Adds an extension factory to the gloabl object factory instance
	 * @param instanceID The id of the object factory instance if available, otherwise null
	 * @param instance The object factory instance
	 */
	void AddExtensionInstance(String instanceID, IGeneratedAssemblyObjectFactory instance);
}
