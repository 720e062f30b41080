/*
 * Adds ClearGraphList, which takes an IVisu_FbLineGraph2, the line graph variant with Dispose.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbPlotLib3 extends IVisu_FbPlotLib2
{
    boolean ClearGraphList(IVisu_FbLineGraph2 ivisu_fblinegraph2, IGlobalContext context);
}
