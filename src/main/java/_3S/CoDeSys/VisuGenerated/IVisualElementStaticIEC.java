package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Optional interface a visualization object may implement
 * to provide a static state
 */
public interface IVisualElementStaticIEC 
{
	/**
	 * Returns true if the element is static.
	 */
	public boolean IsStaticElement(IGlobalContext globalContext);
}
