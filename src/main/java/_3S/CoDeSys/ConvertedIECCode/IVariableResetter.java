/*
 * Single operation that resets variables, given the global context to work on.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IVariableResetter
{

	/*
	 * ResetVariables method
	 */

	void ResetVariables(IGlobalContext langContext);
}
