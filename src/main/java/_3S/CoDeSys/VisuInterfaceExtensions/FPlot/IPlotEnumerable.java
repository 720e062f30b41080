/*
 * Hands out an enumerator over plots; IPlotDiagram.GetPlots returns this type.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotEnumerable {
    IPlotEnumerator GetEnumerator(IGlobalContext context);
}
