/*
 * View settings: a Mode, an untyped data object, and access to the shape and size holders.
 */
package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.WebVisu.util.Mode;

public interface VisuView {

    Mode getModel();

    void setModel(Mode model);

    Object getData();

    void setData(Object data);

    ShapeHolder getHolder();

    Sized getSizeHolder();
}
