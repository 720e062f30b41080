/*
 * Floats are cleared, appended with AddReal, or written at a long index with SetReal; both writes
 * return long.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IRealVector 
{
    void Clear(IGlobalContext context);
    long AddReal(float f, IGlobalContext context);
    long SetReal(long l, float f, IGlobalContext context);
}
