/*
 * Decodes a pie or arc command and draws it with Java2D arcs, rotated when needed. The constructor
 * reads four corner points and works out the rotation from the first edge. It takes the bounds
 * from the edge lengths or from axis-aligned differences, converts the start and sweep angles to
 * Java's convention, and then reads the type. execute applies the rotation and, when the element
 * style is enabled, sets that style's paint. It fills and/or outlines according to type, then
 * switches that style off and restores the transform.
 */
package drawing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.text.MessageFormat;

import app.graphics.FillStyle;
import app.graphics.LineStyle;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;

/**
 * PieCommand
 *
 */
final class DrawPieCommand extends Command {

    /**
     * Values of the type field read last from the stream. Any other value draws nothing.
     */
    static final int TYPE_OUTLINE = 0;
    static final int TYPE_FILLED = 1;
    private final Rectangle bounds = new Rectangle();
    /**
     * Corners as read from the stream. points[0] to points[1] is the first edge and points[0] to
     * points[3] the adjacent one.
     */
    private final Point[] points = new Point[4];
    private final int angleStart;
    private final int angleEnd;
    private boolean rotated;
    private float rotation;
    private final int type;
    
    DrawPieCommand(CommandInput in) {
    	for (int i = 0; i < 4; i++) {
            points[i] = new Point();
            points[i].x = in.readCoordinate();
            points[i].y = in.readCoordinate();
    	}
        this.rotated = false;

        // A horizontal first edge means no rotation, and the bounds come straight from the
        // coordinates.
        if (points[0].y != points[1].y) {
            this.rotation = 0;
            rotation = angleBetween(points[0], points[1]);
            // angleBetween returns 0 on an x or y direction line
            if (rotation == 0.0f) {
                if (points[0].x < points[1].x && points[0].y == points[1].y)
                    this.rotation = 0;
                else if (points[0].x == points[1].x && points[0].y < points[1].y)
                    this.rotation = (float)Math.PI/2.0f;
                else if (points[0].x > points[1].x && points[0].y == points[1].y)
                    this.rotation = (float)Math.PI;
                else if (points[0].x == points[1].x && points[0].y > points[1].y)
                    this.rotation = (float)(3*Math.PI/2.0f);
            }
                       
            if (this.rotation != 0.0f) {				
                // Edge lengths, rounded: p0 (0,0) to p1 (3,4) gives sqrt(25.5), truncated to 5.
                int rectWidth  = (int)Math.sqrt((points[1].x - points[0].x) * (points[1].x - points[0].x)+ (points[1].y - points[0].y) * (points[1].y - points[0].y) + 0.5);
                int rectHeight = (int)Math.sqrt((points[3].x - points[0].x) * (points[3].x - points[0].x)+ (points[3].y - points[0].y) * (points[3].y - points[0].y) + 0.5);
                bounds.x = points[0].x;
                bounds.y = points[0].y;
                bounds.width = rectWidth;
                bounds.height = rectHeight;
                this.rotated = true;
            } else {
                bounds.x = points[0].x;
                bounds.y = points[0].y;
                // The width is the horizontal span of the first edge, and the height is the
                // vertical span from points[1] to points[2].
                bounds.width = points[1].x - points[0].x;
                bounds.height = points[2].y - points[1].y;			}
        } else {
            bounds.x = points[0].x;
            bounds.y = points[0].y;
            bounds.width = points[1].x - points[0].x;
            bounds.height = points[2].y - points[1].y;
    	}

        // Convert angle start and angle end to java angles - opposite direction
        
        short temp   = in.readShort();
        short temp2  = in.readShort();
        
        // The start becomes 360 minus the wire value and the sweep is negated: start 30 and sweep
        // 90 become 330 and -90.
        int angleStart = 360 - temp;
        int angleEnd   = -1 * temp2;
        this.angleStart = angleStart; 
        this.angleEnd = angleEnd;
        
        type = in.readShort();
    }
    
    /**
     * Return the angle of this line in radians, or 0.
     * 0 will be returned for vertical lines, which are treated here as not having an angle.
     */
    static float angleBetween(Point p1, Point p2) {
            float alpha = 0;
            // Quadrant correction. PI is added when the run is negative and the rise nonzero, and
            // 2*PI when the run is positive and the rise negative. For example, run -1 and rise 1
            // give -PI/4 + PI = 3PI/4.
            int rise  = p2.y - p1.y;
            int run   = p2.x - p1.x;
            if (run == 0)
                    return 0;
            else {
                    alpha = (float)(Math.atan((double)rise/(double)run));
                    if (run < 0 && rise > 0 || run < 0 && rise < 0)
                            alpha = (float)(alpha + Math.PI);
                    else if (run > 0 && rise < 0)
                            alpha = (float)(alpha + 2*Math.PI);
            }
            return alpha;
    }

    private void drawPieOutline(Graphics2D g, LineStyle line, Rectangle ob,
                    int angleStart, int angleEnd, int type)
    {
    	// Wide lines are drawn as lw nested arcs, starting half a width outside the bounds. With
    	// lw 3 the arcs are at x-1 width w+2, at x width w, and at x+1 width w-2.
    	int lw = line.getWidth();
    	int ox = ob.x - lw / 2;
    	int oy = ob.y - lw / 2;
    	int width = ob.width;
    	int height = ob.height;

    	// increase arc width and height for line widths above 1 to be drawn symmetrical
    	if (lw > 1) {
    		width += lw - 1;
    		height += lw - 1;
    	}
    	
    	Color oldcolor = g.getColor();
    	g.setColor(line.getPaint().getColor());
    	switch (type) {
    		case TYPE_OUTLINE: // only outline
    				for (int i = 0; i < lw; i++) {
    					g.drawArc(ox + i, oy + i, width, height, angleStart, angleEnd);
    					width -= 2;
    					height -= 2;
    				}
    			break;
    		case TYPE_FILLED:
    				for (int i = 0; i < lw; i++) {
    					g.drawArc(ox + i, oy + i, width, height, angleStart, angleEnd);
    					width -= 2;
    					height -= 2;
    				}
    				// Filled pies also get two radius lines from the center to the arc ends. Each
    				// end point uses the half-axes times sin and cos of the angle plus 90 degrees.
    				int x = (int)ob.getCenterX();
    				int y = (int)ob.getCenterY();
    				int a = ob.width / 2;
    				int b = ob.height / 2;
    				// Start angle 0 gives sin 1 and cos 0, so the first radius ends at the right
    				// edge, at the center's height.
    				int ex = (int)(x + a * Math.sin((angleStart + 90) * 2 * Math.PI / 360));
    				int ey = (int)(y + b * Math.cos((angleStart + 90) * 2 * Math.PI / 360));
    				// Points are clamped to x >= 0 and y >= lw before the lines are drawn.
    				if (ex < 0) ex = 0;
    				if (x < 0) x = 0;
    				if (ey - lw < 0) ey = 0 + lw;
    				if (y - lw < 0) y = 0 + lw;
    				for (int i = 0; i < lw; i++) {					
    					LineRenderer.drawPatternedLine(g, x, y - i, ex, ey - i, line.lineStyle);				
    				}
    				// The second radius ends at start plus sweep, the far end of the arc.
    				int angleStart2 = angleStart + angleEnd;			
    				ex = (int)(x + a * Math.sin((angleStart2 + 90) * 2 * Math.PI / 360));
    				ey = (int)(y + b * Math.cos((angleStart2 + 90) * 2 * Math.PI / 360));
    				if (ex < 0) ex = 0;
    				if (ey - lw < 0) ey = 0 + lw;				
    				for (int i = 0; i < lw; i++) {					
    					LineRenderer.drawPatternedLine(g, x, y - i, ex, ey - i, line.lineStyle);				
    				}
    				break;
    		default:
    			break;
    	}
    	g.setColor(oldcolor);
    }

    /**
     * Fills the wedge with the fill style's color and restores the previous color. fillPieNoColor
     * instead fills with whatever paint is already set on g.
     */
    private void fillPie(Graphics2D g, FillStyle fts, LineStyle line, Rectangle ob,
                int angleStart, int angleEnd, int type)
    {       
        int width = ob.width;
        int height = ob.height;       
        Color oldcolor = g.getColor();
        g.setColor(fts.getColor());
        g.fillArc(ob.x, ob.y, width, height, angleStart, angleEnd);
        g.setColor(oldcolor);
    }
    
    private void fillPieNoColor(Graphics2D g, FillStyle fts, LineStyle line, Rectangle ob,
                int angleStart, int angleEnd, int type)
    {
        int width = ob.width;
        int height = ob.height;     
        g.fillArc(ob.x, ob.y, width, height, angleStart, angleEnd);
    }

    @Override
    public void execute(Graphics2D g, DrawContext context) {
        Rectangle ob = bounds;
        LineStyle line = context.getElementStyle().getLineStyle();
        FillStyle fts =  context.getElementStyle().getFillStyle();
        ElementStyle tempstyle = context.getElementStyle();
        
        // Replaced by the real transform only when rotated, and it is written back only in that
        // case.
        AffineTransform oldTransform = new AffineTransform();
        if(true == rotated) {
            oldTransform = g.getTransform();
            // translate to the origin specified by the rectangle (rotate about the top left corner)
            g.translate(bounds.x, bounds.y);
            // rotate by 'rotation' radians about x=0, y=0 (upper left corner)!
            g.rotate(rotation);
            // move it back to its original position
            g.translate(-bounds.x, -bounds.y);
        }
        
        // When the style is enabled, its paint for the bounds becomes g's current paint, and the
        // no-color fill below then uses it.
        if ( tempstyle.getStyle() !=null && tempstyle.getEnabled()) {
      	    g.setPaint( context.getElementStyle().getStyle().createPaint(ob));
        }
        switch (type) {
            case TYPE_OUTLINE:
                drawPieOutline(g, line, ob, angleStart, angleEnd, type);
            break;
            case TYPE_FILLED:
		    // with an active paint the pie is filled by that paint instead of the fill color
            if ( tempstyle.getStyle() !=null  &&  tempstyle.getEnabled() ) {
                fillPieNoColor(g, fts, line, ob, angleStart, angleEnd, type);
                drawPieOutline(g, line, ob, angleStart, angleEnd, type);
            } else {
                fillPie(g, fts, line, ob, angleStart, angleEnd, type);
                drawPieOutline(g, line, ob, angleStart, angleEnd, type);
                }
            break;
            default:
	    	// do nothing
            break;
        }
        // unset boolean fill
        if ( tempstyle.getStyle() !=null  &&  tempstyle.getEnabled() ) {
            // Turns the style off on the context's shared ElementStyle, so later commands that
            // check getEnabled see it disabled.
            tempstyle.setEnabled(false);
        }
        if(rotated == true) {
            g.setTransform(oldTransform);
        }
    }
        
    @Override
    public String toString() {
        String pattern = "DrawPieCommand: Type: {0}, AngleStart: {1}, AngleEnd: {2}, {3}";
        return (new MessageFormat(pattern)).format(new Object[]{ new Integer(type), new Float(angleStart), new Float(angleEnd), super.toString()});
    }
}
