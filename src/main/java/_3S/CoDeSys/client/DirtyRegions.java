package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.WebVisu;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * The areas of the canvas that must be copied to the screen on the next paint.
 */
public class DirtyRegions
{
    private final Vector<Rectangle> rects = new Vector<Rectangle>();

    /**
     * Forgets every area, e.g. before a complete redraw.
     */
    public void clear()
    {
        rects.clear();
    }

    /**
     * Forgets the areas after they were painted.
     */
    public void reset()
    {
        rects.clear();
    }

    public void addDirtyRect(Rectangle rect)
    {
        if (null != rect)
            rects.add(new Rectangle(rect));
    }

    /**
     * A copy of the areas, each a java.awt.Shape.
     */
    public Vector getDirtyRects()
    {
        return new Vector<Rectangle>(rects);
    }

    /**
     * Asks the applet to repaint the union of the areas, if there is any.
     */
    public void repaintIfDirty(WebVisu visu)
    {
        Vector<Rectangle> copy = new Vector<Rectangle>(rects);
        if (copy.isEmpty())
            return;
        Rectangle union = new Rectangle(copy.elementAt(0));
        for (Rectangle r : copy)
            union.add(r);
        visu.repaint(union.x, union.y, union.width, union.height);
    }
}
