/*
 * Sets ranges on the given axes, using the diagrams that hold plots as input.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAxisScaler {
    void SetAxisRanges(IPlotAxisEnumerable axesToScale, IPlotDiagramEnumerable diagramsWithPlots, IGlobalContext context);
}
