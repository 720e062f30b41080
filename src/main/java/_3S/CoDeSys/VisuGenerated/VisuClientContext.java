package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.elements.ElementDescriptor;

/**
 * The VisuClientContext contains information about an
 * instance of a generated visualization.
 */
public interface VisuClientContext
{
	
	/**
	 * Gets the main processor of the visualization.
	 * @return the main processor
	 */
	public abstract ComponentId getMainProcessor(); 

	
	/**
	 * Gets the visualization instance that belongs to the visualization client.
	 * @return the visualization instance 
	 */
	public abstract IGeneratedVisualizationInstance getVisualInstance();	 
	
	
	/** 
	 * @return the interface for the client data
	 */
	public abstract IVisuStructClientData getClientData();	

	
	/**
	 * @return the actual visualization
 	 */
	public abstract IVisualisationIEC getVisualisation();	

	
	/**
	 * @return the visual element
	 */
	public abstract IVisualElementIEC getVisualElement();

	
	/**
	 * @return the data source of the visual element
	 */
	public abstract ElementDescriptor getDataSource();	

	/**
	 * Get a factory to create assembly objects.
	 */
	public abstract IGeneratedAssemblyObjectFactory getAssemblyFactory(); 
	
	
	/**
	 * Lookup of the textual representation of enumeration values.
	 * @return the EnumDictionary
	 */
	public abstract IEnumValueLookup getEnumLookup(); 
}
