/*
 * Per-series display settings: float min and max, int color index, line style and width, a
 * visibility flag, and objects of the app.graphics types Position, LineStyle, Font2 and Color2.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import app.graphics.Color2;
import app.graphics.Font2;
import app.graphics.LineStyle;
import app.graphics.Position;

public interface TraceSeriesSettings 
{
    public abstract float getMinValue();

    public abstract float getMaxValue();

    public abstract int getColorIndex();

    public abstract int getLineStyle();

    public abstract int getLineWidth();

    public abstract boolean isVisible();

    public abstract Position getFont();

    public abstract LineStyle getFirstColor();

    public abstract LineStyle getSecondColor();

    public abstract Font2 getPlotType();

    public abstract Color2 getAxis();
}
