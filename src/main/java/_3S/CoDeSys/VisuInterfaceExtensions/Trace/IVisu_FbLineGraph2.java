/*
 * Adds a boolean Dispose; IVisu_FbPlotLib3.ClearGraphList takes this extended type.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbLineGraph2 extends IVisu_FbLineGraph
{
    boolean Dispose(IGlobalContext context);
}
