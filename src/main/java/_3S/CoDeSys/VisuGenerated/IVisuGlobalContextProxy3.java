/*
 * Adds a function that returns one simple rectangle surrounding the elements of pArrElems, with
 * iInstCount passed alongside the array.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuGlobalContextProxy3 extends IVisuGlobalContextProxy2
{
	//Functions
	public IVisuStructSimpleRectangle VisuFctCalculateSurroundingSimpleRectOfElemArray(
											IVisualElementIEC[] pArrElems,
											short iInstCount,
											IGlobalContext globalContext);
}
