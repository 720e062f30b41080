/*
 * Holds IRealVector entries added by AddRealVector; SetReal writes a float at a long and an int
 * index.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IRealVector2Dim 
{
    long AddRealVector(IRealVector irealvector, IGlobalContext context);
    long SetReal(long l, int i, float f, IGlobalContext context);
}
