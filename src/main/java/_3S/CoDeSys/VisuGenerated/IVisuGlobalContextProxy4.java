/*
 * Adds a second background drawing function with an extra forceDrawing flag before the global
 * context. Its other parameters match Visu_FctHandleVisuDrawBackground in the base proxy,
 * including the BooleanWrapper output.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.BooleanWrapper;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuGlobalContextProxy4 extends IVisuGlobalContextProxy3
{
	//Functions
	public boolean Visu_FctHandleVisuDrawBackground2(IVisuStructClientData pInputData,
									IVisualisationIEC instance,	
									String backgroundText,
									IVisuStructPoint topLeft,
									long foregroundColor,
									long backgroundColor,					
									BooleanWrapper result,	
									boolean forceDrawing,
									IGlobalContext globalContext);
}
