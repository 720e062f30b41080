package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Provides Access to the some of the methods of the online service
 */
public interface IVisuOnlineManager
{
	/**
	 * Registers a new variable at the online service.
	 * @param pElement the visualization element the variable belongs to
	 * @param varName IEC path to a symbolic variable
	 * @param globalContext the global context this function call belongs to
	 * @return Returns a IVisuOnlineVariable object bound to the registered variable.
	 */
	IVisuOnlineVariable RegisterVariable( 	
								IVisualElementIEC pElement,
								String varName,
								IGlobalContext globalContext );

}
