package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Input block that takes the mouse event delegate.
 */
public interface IVisuFbInputBase2
{
	/**
	 * Delegate Interface for Mouse events
	 * @param pDelegate
	 * @param globalContext
	 */
	public abstract void SetInputDelegate(IInputDelegate pDelegate, IGlobalContext globalContext);
}
