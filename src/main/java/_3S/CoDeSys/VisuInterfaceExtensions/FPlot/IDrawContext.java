/*
 * Drawing surface: it adds clip and unclip rectangles, clears to a color, and draws lines, polygon
 * outlines and fills, filled rectangles and text.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;

public interface IDrawContext {
    /**
     * Clip and unclip both take a simple rectangle, whereas FillRect takes an IVisuStructRect.
     */
    void AddClipRect(IVisuStructSimpleRectangle clipping, IGlobalContext context);
    void FillRect(IBrush texture, IVisuStructRect rect, IGlobalContext context);
    void Clear(long color, IGlobalContext context);
    void AddUnclipRect(IVisuStructSimpleRectangle clipping, IGlobalContext context);
    void DrawLine(IPen pen, IVisuStructVector from, IVisuStructVector to, IGlobalContext context);
    /**
     * Polygon calls take a point array together with a separate short point count.
     */
    void DrawPolygon(IPen pen, IVisuStructVector[] points, short countPoints, IGlobalContext context);
    void DrawText(String text, IVisuStructVector pos, IFont font, IBrush alignment, short color, short margin, IGlobalContext context);
    void FillPolygon(IBrush texture, IVisuStructVector[] points, short countPoints, IGlobalContext context);
}
