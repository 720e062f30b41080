/*
 * Reads a button command from the input stream and paints it through a ButtonRenderer chosen by a
 * type byte. The constructor reads the fields in a fixed order: four corner points, a pressed
 * flag, the renderer type, and then the renderer's own settings. The stream must therefore be laid
 * out in exactly that order. execute hands the pressed state to the renderer. The renderer is
 * given this command when it is created, so it can call the public fill helpers and
 * transformPoints.
 */
package drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.drawing.button.ButtonRenderer;

public final class DrawButtonOnClientCommand extends BaseShape implements Drawable {

    private final boolean pressed;
    private final ButtonRenderer painter;
    
    DrawButtonOnClientCommand(CommandInput in) {
        // Four points are read, but only the first and third, as opposite corners, set the bounds.
        // The other two are still read so the stream position moves past them.
        Point[] coords = new Point[4];
        
        for (int i = 0; i < 4; i++) {
            coords[i] = new Point();
            coords[i].x = in.readCoordinate();
            coords[i].y = in.readCoordinate();
        }
        super. setBounds(BaseShape.rectangleFromCorners(coords[0].x, coords[0].y, coords[2].x, coords[2].y));
        // Any nonzero byte means the button is drawn pressed.
        pressed =  in.readByte() != 0x00;
        painter = ButtonRenderer.create(in.readByte(), this);
        // This must come after the type byte, because the renderer reads its own trailing settings
        // from the same stream.
        painter.readSettings(in);
    }
    
    public void fillBorderedRect(Graphics2D g, Rectangle rect, Color fillColor, Color borderColor) {
        g.setColor(fillColor);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(borderColor);
        g.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Unlike fillBorderedRect, the fill uses whatever color g already holds. Both helpers leave
     * the border color set on g afterwards.
     */
    public void fillAndOutlineRect(Graphics2D g, Rectangle rc, Color borderColor) {
        g.fillRect(rc.x, rc.y, rc.width, rc.height);
        g.setColor(borderColor);
        g.drawRect(rc.x, rc.y, rc.width, rc.height);
    }

    @Override
    public void execute(Graphics2D g, DrawContext context) {
        painter.paint(g, context, pressed);
    }
    
    /**
     * Points are mapped only when the context also implements CoordinateMapper. Otherwise the same
     * array comes back unchanged.
     */
    public Point[] transformPoints(DrawContext context, Point[] pts) {
        if (context instanceof CoordinateMapper) {
            return ((CoordinateMapper)context).transformPoints(pts);
        }
        return pts;
    }
        
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("DrawButtonOnClientCommand: ");
        b.append(super.toString());
        return b.toString();
    }
}
