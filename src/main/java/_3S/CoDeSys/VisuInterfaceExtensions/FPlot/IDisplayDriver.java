/*
 * Starts drawing and returns the IDrawContext that the draw methods of plots, axes and cursors
 * take.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IDisplayDriver {
    IDrawContext BeginDrawing(int pOldPlotAreaCoordSys, int outerRectLeft, int outerRectTop, int outerRectRight, IGlobalContext context);
}
