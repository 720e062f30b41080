/*
 * Type with no members, used for x ranges, y min-max results and axis ranges.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructInterval {
}
