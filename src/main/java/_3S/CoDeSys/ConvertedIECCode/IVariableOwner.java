/*
 * Reads and writes variables by name in three forms: double, boolean and string. Every getter and
 * setter also takes the global context as its last argument, so callers need a context in hand
 * before any access.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IVariableOwner
{
	/*
	 * Getter methods
	 */

	double GetValueAsDouble(String name, IGlobalContext langContext);

	boolean GetValueAsBoolean(String name, IGlobalContext langContext);

	String GetValueAsString(String name, IGlobalContext langContext);

	/*
	 * Setter methods
	 */

	void WriteValueAsDouble(String name, double newValue, IGlobalContext langContext);

	void WriteValueAsBoolean(String name, boolean newValue, IGlobalContext langContext);

	void WriteValueAsString(String name, String newValue, IGlobalContext langContext);
}
