package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Factory for the elements of the generated code.
 */
public interface IGeneratedElementObjectFactory
{
	/**
	 * Create a new element by name
	 * @param stElementType name of requested element type
	 * @return the created element
	 */
	public abstract IVisualElementIEC CreateElement(String stElementType, IGlobalContext context);

}
