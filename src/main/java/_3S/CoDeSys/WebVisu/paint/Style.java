package _3S.CoDeSys.WebVisu.paint;

import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Gradient parameters as sent by the controller; every property is a plain int (colours as
 * 0xAARRGGBB, centres in percent, angle in degrees).
 */
public interface Style {

    int getKind();

    void setKind(int kind);

    int getStartRgb();

    void setStartRgb(int startRgb);

    int getEndRgb();

    void setEndRgb(int endRgb);

    int getAngle();

    void setAngle(int angle);

    int getCenterX();

    void setCenterX(int centerX);

    int getCenterY();

    void setCenterY(int centerY);

    int getType();

    void setType(int type);

    int getColorMode();

    void setColorMode(int colorMode);

    int getOpacity();

    void setOpacity(int opacity);

    int getAltRgb();

    void setAltRgb(int altRgb);

    /**
     * A paint comes from the geometry passed in, either a rectangle here or a point array below.
     */
    Paint createPaint(Rectangle rect);

    Paint createPaintFromPoints(Point[] points);
}
