package _3S.CoDeSys.ConvertedIECCode;

/**
 * Builds structs and arrays by data type name; every creation needs the global context.
 */
public interface IGeneratedAssemblyObjectFactory
{
	/**
	 * Creates an instance of a struct
	 * @param dataTypeName - data type name of the new object
	 * @param langContext - reference to the global context
	 * @return a new instance of the struct
	 */
	 IGenericSetterProvider CreateInstance(String dataTypeName, IGlobalContext langContext);
	 
	/**
	 * Creates an instance of an array
	 * @param dataTypeName - data type name of the new object
	 * @param size - length of the array
	 * @param langContext - reference to the global context
	 * @return a new instance of the array
	 */
	 Object[] CreateArray(String dataTypeName, int size, IGlobalContext langContext);
}
