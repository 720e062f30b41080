package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;
import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * This interface gives access to the variables of the plc program.
 */
 
public interface VisuRuntimeContext
{
	/**
	 * The id used to identify the visualization.
	 * @return the index of the visualization
	 */
	public int getVisuIndex(); 

	
	/**
	 * The number of clients that use this visualization.
	 * @return  the count of clients
	 */
	public int getVisuCount(); 


	/**
	 * @return the MainProcessor
	 */
	public ComponentId getMainProcessor(); 


	/**
	 * @return the InitProcessor
	 */
	public ComponentId getInitProcessor(); 


	/**
	 * @return the CycleProcessor
	 */
	public ComponentId getCycleProcessor(); 


	/**
	 * The root visualization instance.
	 * @return  the visualization
	 */
	public IGeneratedVisualizationInstance getVisuInstance();


	/**
	 * @return the ElementFactory
	 */
	public IGeneratedElementObjectFactory getElementFactory(); 

	
	/**
	 * Creates instances of assembly objects for access generally by name.
	 * @return the Assembly Factory
	 */
	public IGeneratedAssemblyObjectFactory getAssemblyFactory();

	
	/**
	 * Lookup of the textual representation of enumeration values.
	 * @return the EnumLookup
	 */
	public IEnumValueLookup getEnumLookup(); 

	
	/**
	 * @return the OnlineManager
	 */
	public IVisuOnlineManager getOnlineManager(); 


	/**
	 * @return the MessageManager
	 */
	public IVisuMessageManager getMessageManager(); 


	/**
	 * Provides access to the global context. The object is used by
	 * the generated code.
	 * @return the GlobalContext
	 */
	public IGlobalContext getGlobalContext(); 

}
