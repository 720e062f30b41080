/*
 * Separate factory, not extending the other two, for plot-side objects: diagram configs,
 * intervals, vectors, plot data, axis scalers and the online helper. Each method takes an
 * IGlobalContext last.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IAxisScaler;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructInterval;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructPlotDiagramConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.FPlot.IVisuStructVector;

public interface IGeneratedTraceAssemblyObjectFactory3 
{
    /**
     * Two long arguments, the same type as the two setters of IVisuStructPlotDiagramConfig.
     */
    IVisuStructPlotDiagramConfig CreateIVisuStructPlotDiagramConfig(long l, long l1, IGlobalContext context);
    IVisuStructInterval CreateIVisuStructInterval(float f, float f1, IGlobalContext context);
    IVisuStructVector CreateIVisuStructVector(IGlobalContext context);
    IVisuTracePlotData CreateIVisuTracePlotData(IGlobalContext context);
    /**
     * Takes two IAxisSettings, the same pair IVisuFbOnlineHelper.UpdatePlotScales receives.
     */
    IAxisScaler CreateIAxisScaler(IAxisSettings iaxissettings, IAxisSettings iaxissettings1, IGlobalContext context);
    IVisuFbOnlineHelper CreateIVisuFbOnlineHelper(IGlobalContext context);
}
