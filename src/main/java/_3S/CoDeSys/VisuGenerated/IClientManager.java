package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * A client-manager handles the mapping between client-id's (shorts) of the running client
 * and the identifying visualization-structs.
 */
public interface IClientManager 
{

	/**
	 * Begins an iteration over the clients.
	 * @param context Service collection
	 */
	public boolean BeginIteration(IGlobalContext context);

	/**
	 * Returns the client-struct of the client-id.
	 * @param nClientID Identification of the client
	 * @param context Service collection
	 */
	public IVisuStructClientData GetClientData(short nClientID, IGlobalContext context);

	/**
	 * Returns the client-id of the client described by the visudata.
	 * @param rClient
	 * @param context Service collection
	 */
	public short getClientId(IVisuStructClientData rClient, IGlobalContext context);

	/**
	 * Returns the next client of the iteration.
	 * @param context Service collection
	 */
	public IVisuStructClientData GetNextClient(IGlobalContext context);

	/**
	 * Restores a stored iteration.
	 * @param nID Identification
	 * @param context Service collection
	 */
	public boolean RestoreIteration(short nID, IGlobalContext context);

	/**
	 * Saves the current iteration.
	 * @param context Service collection
	 */
	public short SaveIteration(IGlobalContext context);


}
