/*
 * Adds a checksum function that takes the previous checksum and one component and returns the
 * combined value. Calls can be chained by passing each result back as dwOldChecksum.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuGlobalContextProxy2 extends IVisuGlobalContextProxy
{
	//Functions
	public long VisuFctAddChecksum(long dwOldChecksum,long dwComponent,IGlobalContext globalContext);	
}
