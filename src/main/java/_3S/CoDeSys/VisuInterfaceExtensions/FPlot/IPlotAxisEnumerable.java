/*
 * Hands out an enumerator over plot axes.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotAxisEnumerable {
    IPlotAxisEnumerator GetEnumerator(IGlobalContext context);
}
