package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Extends client management with listeners and per-client memory ownership.
 */
public interface IClientManager2 extends IClientManager 
{
	/**
	 * Adds a client listener
	 * @param newListener listener for created or destroyed clients
	 * @param context Service-collection
	 * @return true if successful otherwise false
	 */
	public boolean AddClientManagerListener(IClientManagerListener newListener, IGlobalContext context);

	/**
	 * Frees memory allocated for the client
	 * @param rClient client, the allocated memory belongs to
	 * @param context Service-collection
	 * @return true if successful otherwise false
	 */
	public boolean FreeMemoryForClient(IVisuStructClientData rClient, IGlobalContext context);

	/**
	 * Frees memory allocated for the visualelement
	 * @param rVisualElement element the allocated memory belongs to
	 * @param context Service-collection
	 * @return true if successful otherwise false
	 */
	public boolean FreeMemoryForVisualElement(IVisualElementIEC rVisualElement, IGlobalContext context);

	/**
	 * Removes a client listener
	 * @param listener The client listener
	 * @param context Service-collection
	 */
	public void RemoveClientManagerListener(IClientManagerListener listener, IGlobalContext context);

	/**
	 * Allocates memory for the element.
	 * @param rVisualElementIEC IEC-counterpart of generated element
	 * @param rClientData the client the memory belongs to
	 * @param nSize Size of memory
	 * @param globalContext Service-collection
	 * @return Allocated memory
	 */
	public Object AllocateMemory(IVisualElementIEC rVisualElementIEC, IVisuStructClientData rClientData, long nSize, IGlobalContext globalContext);


}
