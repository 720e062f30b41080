package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * IVisualElementIEC2 interface.</p>
 * Additional access of a visualization to an elementary visualization element.
 */
public interface IVisualElementIEC2 
{
	// Operations
	public int GetAdditionalClientDataSize(IGlobalContext globalContext);
}
