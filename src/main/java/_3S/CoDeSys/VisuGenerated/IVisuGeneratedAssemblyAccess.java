package _3S.CoDeSys.VisuGenerated;

import java.util.HashMap;

/**
 * Provides generators with the miscellaneous access functions that are implemented by different
 * visualization classes.
 */
public interface IVisuGeneratedAssemblyAccess
{	
	/**
	 * this function is used to create a new IGeneratedVisualizationInstance object from a dynamic 
	 * created assembly.
	 * @param parameters map of parameters needed for creation
	 * @return the created instance
	 */
	public IGeneratedVisualizationInstance CreateVisualizationInstance(HashMap<String, Object> parameters);
	
	/**
	 * Gets the IGeneratedElementObjectFactory linked with this IVisuGeneratedAssemblyAccess
	 * @return the object factory
	 */
	public IGeneratedElementObjectFactory getElementFactory();
}
