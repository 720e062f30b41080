package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Writes the output parameters of a dialog visualization.
 */
public interface IVisualisationDialogOutputWriter 
{

	/**
	 * Only the first wOutputParamCount entries of the list are written.
	 */
	public void UpdateOutputParameters( IVisuStructDialogOutputInfoList pInfoList, short wOutputParamCount,IGlobalContext globalContext);
}
