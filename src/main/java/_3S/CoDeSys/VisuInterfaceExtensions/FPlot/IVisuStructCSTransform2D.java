/*
 * Type with no members; IPlot.Draw takes it as its transform.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructCSTransform2D {
}
