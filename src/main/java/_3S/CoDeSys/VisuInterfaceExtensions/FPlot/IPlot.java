/*
 * One plotted series: initialized from a config and a display driver, given an x range, asked for
 * its y min and max, and drawn through a transform.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPlot {
    void SetXRange(IVisuStructInterval newRange, IGlobalContext context);
    void Initialize(IVisuStructPlotConfig config, IDisplayDriver displayDriver, IGlobalContext context);
    IVisuStructInterval ComputeMinMaxY(IGlobalContext context);
    IVisuStructPlotConfig GetConfig(IGlobalContext context);
    String GetErrorText(IGlobalContext context);
    void Draw(IDrawContext drawContext, IVisuStructCSTransform2D transformLC2LVGL,IGlobalContext context);
}
