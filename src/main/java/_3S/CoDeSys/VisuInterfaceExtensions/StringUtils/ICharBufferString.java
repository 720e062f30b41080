/*
 * Declares text exchange with char arrays (AsWString, InitConverted), Java Strings (FromString)
 * and another instance (Copy), plus a long type query, each with an IGlobalContext.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.StringUtils;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface ICharBufferString 
{
    char[] AsWString(IGlobalContext context);
    boolean InitConverted(char[] ps, int i, IGlobalContext context);
    boolean FromString(String string, IGlobalContext context);
    long __getStringType(IGlobalContext context);
    int Copy(ICharBufferString icharbufferstring, IGlobalContext context);
}
