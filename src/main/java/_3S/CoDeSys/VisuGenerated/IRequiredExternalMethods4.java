/*
 * Adds conversion of a wrapped high-resolution system time into a date structure.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.LongWrapper;

public interface IRequiredExternalMethods4 extends IRequiredExternalMethods3
{
	public abstract long SysTimeRtcConvertHighResToDate(LongWrapper nSysHighResTime, ISysTimeDate rDate); 
}
