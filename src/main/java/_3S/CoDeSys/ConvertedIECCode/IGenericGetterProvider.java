package _3S.CoDeSys.ConvertedIECCode;

/**
 * Reads a variable's value by name as an untyped object.
 */
public interface IGenericGetterProvider
{
    /**
	 * Method is called with a variable name and returns its value
	 * @param name - name of the variable
	 * @return - value of the variable
	 */
	Object GetValueGeneric(String name);
}
