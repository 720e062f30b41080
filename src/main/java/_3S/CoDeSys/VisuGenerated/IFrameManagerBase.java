package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * \brief Interface for the frame manager of the generation library.
 */

public interface IFrameManagerBase
{
	/**
	 * Switches the visu displayed on the client.
	 * 
	 * @param pVisuName name of the visualization
	 * @param pClientData Determines the client the operation affects
	 * @param pVisuIndex Specified frame index
	 * @param context Service collection
	 */
	public abstract short SwitchToVisu(String pVisuName, IVisuStructClientData pClientData, short pVisuIndex, IGlobalContext context);

}
