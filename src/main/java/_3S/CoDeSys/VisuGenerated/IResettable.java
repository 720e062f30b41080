package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Resets an object within the global context.
 */
public interface IResettable
{
	/**
	 * Resets the object.
	 * @param globalContext
	 */
	public boolean Reset(IGlobalContext globalContext);
}
