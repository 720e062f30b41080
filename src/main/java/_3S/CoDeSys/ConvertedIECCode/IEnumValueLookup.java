package _3S.CoDeSys.ConvertedIECCode;

/**
 * Resolves an enum entry from its type name and entry name to its runtime value.
 */
public interface IEnumValueLookup
{
	/**
	 * Returns the RTE representation for an enum entry name
	 * 
	 * @param enumTypeName - name of the enum data type
	 * @param enumValueName - name of the enum entry
	 * @return the RTE representation for that enum entry
	 */
	Object GetEnumValue(String enumTypeName, String enumValueName);
}
