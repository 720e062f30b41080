/*
 * Initialize takes an axis system, a graph-type config and a plot library, the same types
 * IVisu_FbPlotLib.AddGraph receives alongside the graph.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbLineGraph 
{
    boolean __getIsInitialized(IGlobalContext context);
    boolean Initialize(IVisu_FbAxisSystem ivisu_fbaxissystem, IVisu_FbGraphTypeConfig ivisu_fbgraphtypeconfig, IVisu_FbPlotLib ivisu_fbplotlib, IGlobalContext context);
}
