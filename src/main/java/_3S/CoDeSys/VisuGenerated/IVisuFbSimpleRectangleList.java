package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * List of simple rectangles.
 */
public interface IVisuFbSimpleRectangleList 
{
	/**
	 * Adds an infinite rectangle to the list.
	 */
	public abstract boolean Addinfinite(IGlobalContext _globalObjectContext);

}
