package _3S.CoDeSys.ConvertedIECCode;

/**
 * Writes a variable's value by name as an untyped object.
 */
public interface IGenericSetterProvider
{
    /**
	 * Method is called with a variable name and the new value
	 * @param name - name of the variable
	 * @param value - value of the variable
	 */
	void SetValueGeneric(String name, Object value);
}
