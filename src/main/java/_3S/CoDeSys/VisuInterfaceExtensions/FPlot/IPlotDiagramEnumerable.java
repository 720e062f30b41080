/*
 * Hands out an enumerator over plot diagrams.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotDiagramEnumerable {
    IPlotDiagramEnumerator GetEnumerator(IGlobalContext context);
}
