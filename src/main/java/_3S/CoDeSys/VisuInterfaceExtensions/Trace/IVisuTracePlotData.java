/*
 * Initialize takes a long; SetTimestamp and SetYValue write floats at a long index,
 * SetLastUsedIndex takes an int, and GetTimeRange returns an IVisuStructInterval for an int.
 * UpdatePlotScales takes an array of these.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructInterval;

public interface IVisuTracePlotData 
{
    void Initialize(long l, IGlobalContext context);
    IVisuStructInterval GetTimeRange(int i, IGlobalContext context);
    void SetTimestamp(long l, float f, IGlobalContext context);
    void SetYValue(long l, float f, IGlobalContext context);
    void SetLastUsedIndex(int i, IGlobalContext context);
}
