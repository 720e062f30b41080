package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.Watch;

/**
 * Writes watch variables to the controller.
 */
public interface IIntegratedVisuOnlineManager
{
	
	/** Writes a variable
	 * @param variable variable to be written
	 */
	public abstract void WriteVariable(Watch variable); 

	
	/** Writes multiple variables.
	 * @param variables all variables to be written.
	 */
	public abstract void WriteVariables(Watch[] variables); 

}
