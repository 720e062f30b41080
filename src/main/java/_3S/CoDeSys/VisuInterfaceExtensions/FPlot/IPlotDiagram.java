/*
 * Diagram initialized with a config, its x and y axes and a display driver. It keeps plots that
 * can be added, enumerated and removed, draws background and plots in separate calls, and reports
 * size, min corner and selection.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlotDiagram {
    void Initialize(IVisuStructPlotDiagramConfig config, IPlotAxis axisX, IPlotAxis axisY, IDisplayDriver displayDriver, IGlobalContext context);
    /**
     * Takes the plot's config alongside the plot.
     */
    void AddPlot(IPlot newPlot, IVisuStructPlotConfig config, IGlobalContext context);
    void DrawPlots(IDrawContext drawContext, IGlobalContext context);
    void DrawBackground(IDrawContext drawContext, IGlobalContext context);
    boolean IsSelected(IGlobalContext context);
    IVisuStructVector GetSize(IGlobalContext context);
    IVisuStructVector GetMinCorner(IGlobalContext context);
    void RemoveAllPlots(IGlobalContext context);
    IPlotAxis GetAxisY(IGlobalContext context);
    IPlotAxis GetAxisX(IGlobalContext context);
    IPlotEnumerable GetPlots(IGlobalContext context);
    void SetConfig(IVisuStructPlotDiagramConfig config, IGlobalContext context);
    void SetSelected(boolean selected, IGlobalContext context);
}
