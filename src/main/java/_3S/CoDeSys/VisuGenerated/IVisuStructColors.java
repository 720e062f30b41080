package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Generator interface for struct type IVisuStructColors
 */
public interface IVisuStructColors
{
	/**
	 * Returns a copy of the object according to IEC Semantics.
	 * @return The reference to the object.
	 */	
	public Object __getDeepCopy( IGlobalContext context );

}
