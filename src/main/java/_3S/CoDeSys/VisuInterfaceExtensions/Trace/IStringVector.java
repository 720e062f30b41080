/*
 * Strings can be cleared or appended; AddString returns a long.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IStringVector 
{
    void Clear(IGlobalContext context);
    long AddString(String string, IGlobalContext context);
}
