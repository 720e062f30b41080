/*
 * Receives a variable name, the IVariableOwner holding it, and the global context.
 */
package _3S.CoDeSys.ConvertedIECCode;

public interface IVariableUser
{
    /*
	 * SetVariable method
	 */

	void SetVariable(String name, IVariableOwner variableOwner, IGlobalContext langContext);
}
