/*
 * Converts trace-side settings into FPlot structures: an IAxisSettings with a short and a flag
 * into an IVisuStructPlotAxisConfig, and an ITraceMgrVariable into an IVisuStructPlotConfig.
 * Obtained from IVisuStructElementCallParamTrace3.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructPlotAxisConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructPlotConfig;

public interface IVisuFbConfigurationHelper 
{
    IVisuStructPlotAxisConfig ConvertAxisSettings(IAxisSettings iaxissettings, short i, boolean b, IGlobalContext context);
    IVisuStructPlotConfig FillVisuStructPlotConfig(ITraceMgrVariable itracemgrvariable, IGlobalContext context);
}
