package _3S.CoDeSys.ConvertedIECCode;

/**
 * Lets extension contexts be attached, keyed by an id that may be null.
 */
public interface IGlobalContext2 extends IGlobalContext
{
	/**
	 * Adds an extension instance to the gloabl context instance
	 * @param instanceID The id of the global context instance if available, otherwise null
	 * @param instance The global context instance
	 */
	void AddExtensionInstance(String instanceID, IGlobalContext instance);
}
