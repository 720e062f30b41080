package _3S.CoDeSys.VisuGenerated;

/**
 * This interface represents the messages representation inside the message list view.
 * It provides the communication and the filter options.
 */
public interface IVisuMessageManager 
{	
	/**
	 * Initialize the manager and prepare it to be used
	 * @param capacity The messages capacity
	 * @param componentID The ID of the component 
	 */
	public void Initialize(int capacity,app.core.ComponentId componentID);
	
	/**
	 * Sets the current visualization
	 * @param visuInstance The current visualization
	 */
	public void SetCurrentVisualization(IVisualisationIEC visuInstance);
	
	/**
	 * Removes the current visualization
	 */
	public void RemoveCurrentVisualization();
	
	/**
	 * Emits an error message in message list
	 * @param messageText The error message text
	 * @param errorCode Additional error code
	 */
	public void AddError(String messageText,long errorCode);
	
	/**
	 * Emits a warning message in message list
	 * @param messageText The warning message text
	 * @param errorCode Additional error code
	 */
	public void AddWarning(String messageText,long errorCode);
	
	/**
	 * Applies the user filter and update the messages in the message list view
	 * @param applyUserFilterOnly Specify if the user filter only should be applied or the filter from
	 * the context menu as well
	 */
	public void setFilter(boolean applyUserFilterOnly);
}
