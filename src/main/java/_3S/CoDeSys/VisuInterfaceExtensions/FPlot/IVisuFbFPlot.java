/*
 * Top-level plot control. It takes common diagram and axis configs and adds plots to diagrams
 * against an x axis. It scales axes through a replaceable IAxisScaler and exposes its display
 * driver and x axis.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisuFbFPlot {
    void SetMultiChannel(boolean bMultiChannel, IGlobalContext context);
    /**
     * BeginUpdate has EndUpdate as its counterpart.
     */
    void BeginUpdate(IGlobalContext context);
    void EndUpdate(IGlobalContext context);
    void AddPlot(IPlotAxis axisX, IPlotDiagram diagram, IPlot plot, IVisuStructPlotConfig plotConfig, IGlobalContext context);
    void SetCommonDiagramConfig(IVisuStructPlotDiagramConfig config, IGlobalContext context);
    void SetCommonXAxisConfig(IVisuStructPlotAxisConfig config, IGlobalContext context);
    void SetCommonYAxisConfig(IVisuStructPlotAxisConfig config, IGlobalContext context);
    void RemoveAllPlots(IGlobalContext context);
    /**
     * ChangeScaler swaps the scaler object. ScaleAxes takes no arguments, so it works from state
     * held by this control.
     */
    void ChangeScaler(IAxisScaler newScaler, IGlobalContext context);
    IDisplayDriver GetDisplayDriver(IGlobalContext context);
    IPlotAxis GetAxisX(IGlobalContext context);
    void ScaleAxes(IGlobalContext context);
}
