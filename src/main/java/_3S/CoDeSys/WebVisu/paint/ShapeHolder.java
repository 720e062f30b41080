/*
 * Holds one java.awt.Shape that can be read and replaced.
 */
package _3S.CoDeSys.WebVisu.paint;

import java.awt.Shape;

public interface ShapeHolder {

    Shape getShape();

    void setShape(Shape shape);
}
