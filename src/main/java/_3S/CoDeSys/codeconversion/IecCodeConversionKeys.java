package _3S.CoDeSys.codeconversion;

/**
 * Attribute keys used for IEC code conversion.
 */
public final class IecCodeConversionKeys
{

	/**
	 * Attribute key for the data type.
	 */
	public static final String DATA_TYPE = "ieccodeconversion_datatype"; //$NON-NLS-1$

	/**
	 * Attribute key for omitting the conversion.
	 */
	public static final String OMIT_CONVERSION = "ieccodeconversion_omit_conversion"; //$NON-NLS-1$

	/**
	 * Attribute key for getters and setters without recursion.
	 */
	public static final String GETTER_SETTER_NORECURSION = "ieccodeconversion_gettersetter_norecursion"; //$NON-NLS-1$

}
