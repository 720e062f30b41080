package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.ElementDescriptor;

/**
 * Interface that provides various namespace specific data
 * and provides various helpers to access these data
 */
public interface IVisualizationData 
{

	/**
	 * Adds a element mapping entry between subElement and element
	 * @param subElement The subelement
	 * @param element The visualization containing the subelement
	 */
	public void AddMapping(IVisualElementIEC subElement, IVisualisationIEC element);
	
	/**
	 * Returns the toplevel position of the specified subElement
	 * @param subElement The subelement
	 */
	public int GetTopLevelPosition(IVisualElementIEC subElement);
	
	/**
	 * Gets the visualization for the element
	 */
	public IVisualisationIEC GetVisualization(IVisualElementIEC element);
	
	/**
	 * Gets the descriptor object of the element
	 */
	public ElementDescriptor GetVisualElem(IVisualElementIEC element);
	
	/**
	 * Returns the client data of this namespace.
	 */
	public IVisuStructClientData getClientData();
	
	/**
	 * Error codes and messages can be converted in both directions.
	 */
	public String GetErrorMessage(long errCode);
	
	/**
	 * Returns the code for the given error message.
	 */
	public long GetErrorCode(String errMessage);
	
	/**
	 * Returns the error code mapper.
	 */
	public ErrorCodeMapper getErrorHandling();

    /**
     * Returns a VisuInstanceFactory.
     */
    public VisuInstanceFactory getInputVariablesChecker();
	
	/**
	 * Returns a TableBuilder.
	 */
	public TableBuilder getAssignmentTools();
}
