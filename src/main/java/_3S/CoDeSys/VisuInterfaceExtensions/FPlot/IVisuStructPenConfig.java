/*
 * Type with no members; IPen.ApplyConfig reads from it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructPenConfig {
}
