package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * \brief Interface for the frame element of the generation library.
 */
public interface IFrameElementBase
{
	/**
	 * \brief Sets the visualization index shown in the frame for a client.
	 */

	public abstract boolean SetVisuIndex(IVisuStructClientData rClientData, short nVisuIndex, IGlobalContext context);	

}
