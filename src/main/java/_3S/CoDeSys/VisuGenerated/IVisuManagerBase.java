/*
 * Declares the visualization manager calls that generated code uses. They register and unregister
 * visualization instances and select a client's main visualization, either by name or by stepping
 * to the next or last one. They also fetch the frame, internal command and dialog manager function
 * blocks for a global context.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuManagerBase
{
	//Functions
	public short UnregisterVisu(
			      	IVisualisationIEC pVisuInstance, 
					IGlobalContext globalContext);
	/**
	 * RegisterVisu and UnregisterVisu take the same arguments and both return a short status.
	 */
	public short RegisterVisu( 
			      	IVisualisationIEC pVisuInstance, 
					IGlobalContext globalContext);
	
	public short SetMainVisu(
							IVisuStructClientData pClientId,
							String stVisuName,
							IGlobalContext globalContext);
	/**
	 * NextMainVisu and LastMainVisu take only the client, unlike SetMainVisu, which also needs a
	 * visualization name.
	 */
	public short NextMainVisu(
							IVisuStructClientData pClientId,
							IGlobalContext globalContext);
	public short LastMainVisu(
							IVisuStructClientData pClientId,
							IGlobalContext globalContext);

	//Function Blocks
	public IFrameManagerBase GetFrameManagerBase(IGlobalContext globalContext);
	public IInternCommandManagerBase GetInternCommandManagerBase(IGlobalContext globalContext);
	public IDialogManagerBase GetDialogManagerBase(IGlobalContext globalContext);
}
