package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

import java.util.Hashtable;

/**
 * Adds member execution by name to generic access.
 */
public interface IComplexInputGenericAccess extends IGenericAccess
{   
	/**
	* Executes a member generically.
	* 
	* @param nHash name of the member
  	* @param rMask the values
	*/

	public abstract void ExecuteGeneric(String nHash, Hashtable rMask, IGlobalContext globalContext);


}
