package drawing;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Schnittstelle zum transformieren von Bildelementen zwischen zwei
 * Koordinatensystemen.
 */
interface CoordinateMapper {

    /**
     * transformiert ein Rechteck
     * @param rect
     * @return transformiertes Rechteck
     */
    Rectangle transformRect(Rectangle rect);

    /**
     * transformiert mehrere Punkte
     * @param src
     * @return transformierte Punkte
     */
    Point[] transformPoints(Point[] src);

    /**
     * transformiert einen Integer
     * @param value
     * @return transformierter Integer
     */
    int transformInt(int value);

    /**
     * transformiert einen Double
     * @param value
     * @return transformierter Double
     */
    double transformDouble(double value);
}
