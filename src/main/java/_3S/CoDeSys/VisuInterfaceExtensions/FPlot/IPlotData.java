/*
 * Plot data points with a count and index access, plus an x range setter, y min-max computation
 * and error text.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotData {
    int GetCount(IGlobalContext context);
    void SetXRange(IVisuStructInterval newRange, IGlobalContext context);
    IVisuStructInterval ComputeMinMaxY(IGlobalContext context);
    IVisuStructVector GetDataPoint(int index, IGlobalContext context);
    String GetErrorText(IGlobalContext context);
}
