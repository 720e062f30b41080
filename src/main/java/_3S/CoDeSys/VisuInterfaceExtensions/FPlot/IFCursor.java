/*
 * Cursor set at an x coordinate and tied to a y axis. It can be moved, hit-tested by point,
 * selected, drawn and read back as a float x value.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IFCursor {
    int GetXCoord(IGlobalContext context);
    void MoveCursor(int newxCoord, IGlobalContext context);
    void Initialize(int xCoord, IPlotAxis axisY, IGlobalContext context);
    boolean IsSelected(IGlobalContext context);
    boolean Contains(int testX, int testY, IGlobalContext context);
    float GetXValue(IGlobalContext context);
    void Draw(IDrawContext drawContext, IPen pen, short fontHeight, IGlobalContext context);
    void SetSelected(boolean selected, IGlobalContext context);
}
