/*
 * Plot config whose only member attaches an IPlotData.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructPlotConfig {
    void Set_m_plotdata(IPlotData m_plotData);
}
