/*
 * Font read as a String name and a byte size; IAxisSettings.GetFont returns it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IFontDesc 
{
    String GetName(IGlobalContext context);
    byte GetSize(IGlobalContext context);
}
