package _3S.CoDeSys.WebVisu.paint;

import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Every property is a plain int, and the interface states no unit or range for any of them.
 */
public interface Style {

    int getAlpha();

    void setDepth(int depth);

    int getPadding();

    void setMargin(int margin);

    int getMargin();

    void setPadding(int padding);

    int getSpacing();

    void setOffset(int offset);

    int getThickness();

    void setAngle(int angle);

    int getAngle();

    void setRadius(int radius);

    int getOffset();

    void setSpacing(int spacing);

    int getRadius();

    void setScale(int scale);

    int getScale();

    void setAlpha(int alpha);

    int getDepth();

    void setThickness(int thickness);

    /**
     * A paint comes from the geometry passed in, either a rectangle here or a point array below.
     */
    Paint createPaint(Rectangle rect);

    Paint createGradient(Point[] points);
}
