package _3S.CoDeSys.ConvertedIECCode;

/**
 * Adds registration of further lookups that extend the global enum lookup.
 */
public interface IEnumValueLookup2 extends IEnumValueLookup
{
	/**
	 * Adds an extension lookup instance to the gloabl enum value lookup instance
	 * @param instanceID The id of the enum lookup instance if available, otherwise null
	 * @param instance The enum lookup instance
	 */
	void AddExtensionInstance(String instanceID, IEnumValueLookup instance);
}
