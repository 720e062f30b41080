/*
 * Type with no members, passed as axis config to axes and the plot control.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructPlotAxisConfig {
}
