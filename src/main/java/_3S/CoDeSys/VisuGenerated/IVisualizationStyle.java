/*
 * Looks up named style values: strings, colors, fonts, signed and unsigned integers. Each lookup
 * takes a default of the result type and a LongWrapper, through which the implementation reports a
 * status alongside the returned value.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;

public interface IVisualizationStyle
{
	public String GetString(
					String stName,
					String stDefaultValue,
					LongWrapper status,
					IGlobalContext globalContext
					);
	public long GetColor( 
					String stName,
					long dwDefaultValue,
					LongWrapper status,
					IGlobalContext globalContext
					);

	public IVisuStructFont GetFont( 
					   String stName,
					   IVisuStructFont fontDefault,
					   LongWrapper status,
					   IGlobalContext globalContext
					   );
	
	/**
	 * Compared with GetFont, this also takes a color name and a color value, both named as
	 * overwriting the font's color.
	 */
	public IVisuStructFont GetFontWithColor( 
			String stName,
			IVisuStructFont fontDefault,
			String stNameColorOverwrite,
			long dwColorOverwrite,
			LongWrapper status,
			IGlobalContext globalContext
			);
	
	/**
	 * GetDINT returns int while GetUDINT returns long, so an unsigned 32-bit value fits without
	 * turning negative.
	 */
	public int GetDINT( 
						String stName,
						int iDefaultValue,
						LongWrapper status,
						IGlobalContext globalContext
						);
	
	public long GetUDINT( 
						String stName,
						long dwDefaultValue,
						LongWrapper status,
						IGlobalContext globalContext
						);
}
