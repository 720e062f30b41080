/*
 * Declares runtime visualization functions that generated code calls through the global context.
 * They count the maximal elements in a list, draw the background, assign element numbers, set
 * frame path element info, set byte flags and draw a placeholder for an unavailable element. Each
 * one takes the IGlobalContext as its last argument.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.BooleanWrapper;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;

public interface IVisuGlobalContextProxy extends IGlobalContext
{
	//Functions
	public long Visu_FctGetMaximalElementsInList(
								IVisualElementIEC[] instance, 
								short flags, 
								IGlobalContext globalContext);

	
	/**
	 * Besides the returned boolean, the BooleanWrapper result carries a second output value back
	 * to the caller.
	 */
	public boolean Visu_FctHandleVisuDrawBackground(
									IVisuStructClientData pInputData,
									IVisualisationIEC instance,	
									String backgroundText,
									IVisuStructPoint topLeft,
									long foregroundColor,
									long backgroundColor,					
									BooleanWrapper result,	
									IGlobalContext globalContext);
	public boolean Visu_FctAssignElemNumbers(
					IVisualElementIEC[] pArrElems,
					int ilow, 
					int iInstCount,	
					IGlobalContext globalContext);

	public boolean Visu_FctCallFrameSetPathElementInfo(
							IVisualElementIEC instBase,  
							IVisualisationIEC  instFrame, 
							String stPath, 
							String widgetType,  
							long dwparam,		   
							IGlobalContext globalContext);
	
	
	/**
	 * iFlags is passed as a ShortWrapper, so the implementation can write the updated flag value
	 * back into the caller's wrapper using iPattern.
	 */
	public boolean Visu_FctSetByteFlag( 
					ShortWrapper iFlags,  
					short iPattern, 
					IGlobalContext globalContext);
	
	
	public void VisuFctDrawElementNotAvailable(
									IVisuStructClientData pInputData,
									IVisuStructSimpleRectangle rRectangle, 
									IGlobalContext globalContext);
}
