/*
 * Adds FillData, which takes an int and two IRealVector2Dim from
 * IGeneratedTraceAssemblyObjectFactory2.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbPlotLib2 extends IVisu_FbPlotLib
{
    boolean FillData(int i, IRealVector2Dim irealvector2dim, IRealVector2Dim irealvector2dim1, IGlobalContext context);
}
