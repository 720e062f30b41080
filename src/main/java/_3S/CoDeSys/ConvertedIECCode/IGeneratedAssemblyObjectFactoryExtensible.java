package _3S.CoDeSys.ConvertedIECCode;

/**
 * Same registration operation as the second factory interface, without inheriting the creation
 * methods.
 */
public interface IGeneratedAssemblyObjectFactoryExtensible
{
	/**
	 * Adds an extension factory to the gloabl object factory instance
	 * @param instanceID The id of the object factory instance if available, otherwise null
	 * @param instance The object factory instance
	 */
	void AddExtensionInstance(String instanceID, IGeneratedAssemblyObjectFactory instance);

}
