/*
 * Reads visualization manager settings by pattern, with one getter each for string, DINT and bool
 * values. The caller passes a default of the same type as the result.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Generator interface for use of visualization manager settings
 * object.
 */
public interface IVisuSettingsMgr
{
	public String GetStringValue(
		String stPattern,
		String pDefault,
		IGlobalContext globalContext);
	
	public int GetDintValue(
		String stPattern,
		int pDefault,
		IGlobalContext globalContext);
	
	public boolean GetBoolValue(
		String stPattern,
		boolean pDefault,
		IGlobalContext globalContext);

}
