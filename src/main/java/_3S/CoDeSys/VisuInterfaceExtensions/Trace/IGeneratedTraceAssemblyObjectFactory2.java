/*
 * Extends the trace factory with creation of IRealVector2Dim, the type IVisu_FbPlotLib2.FillData
 * takes twice.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IGeneratedTraceAssemblyObjectFactory2 extends IGeneratedTraceAssemblyObjectFactory
{
    IRealVector2Dim CreateIRealVector2Dim(IGlobalContext context);
}
