/*
 * Single operation taking two IAxisSettings, a long, an IVisuTracePlotData array with a short, and
 * an IVisuFbFPlot; created by IGeneratedTraceAssemblyObjectFactory3.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuFbFPlot;

public interface IVisuFbOnlineHelper {

    void UpdatePlotScales(IAxisSettings iaxissettings, IAxisSettings iaxissettings1, long l, IVisuTracePlotData[] aivisutraceplotdata, short i, IVisuFbFPlot ivisufbfplot, IGlobalContext context);
}
