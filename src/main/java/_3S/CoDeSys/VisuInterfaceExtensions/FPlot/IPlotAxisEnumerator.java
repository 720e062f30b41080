/*
 * Axis iterator: MoveNext advances and returns a boolean, GetCurrent reads the current axis, and
 * Reset restarts.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotAxisEnumerator {
    IPlotAxis GetCurrent(IGlobalContext context);
    boolean MoveNext(IGlobalContext context);
    void Reset(IGlobalContext context);
}
