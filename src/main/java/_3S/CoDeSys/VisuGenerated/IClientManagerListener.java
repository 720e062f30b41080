package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Notified by a client manager when clients come and go.
 */
public interface IClientManagerListener
{

	/**
	 * Called by a client-manager when a client is created.
	 * @param rClientData
	 * @param globalContext
	 */
	public void ClientCreated(IVisuStructClientData rClientData, IGlobalContext globalContext);

	/**
	 * Called by a client-manager when a client is destroyed.
	 * @param rClientData
	 * @param globalContext
	 */
	public void ClientDestroyed(IVisuStructClientData rClientData, IGlobalContext globalContext);

}
