/*
 * Reads one shape command, a kind code and four corner points, from a CommandInput and paints it
 * onto a Graphics2D as a rectangle, rounded rectangle, oval or one of two diagonal lines. The
 * constructor turns the corners into a rotation angle and an unrotated bounding box. execute
 * rotates the graphics about the bounds origin, resolves the on-screen rectangle from the
 * DrawContext, may install a style paint, and dispatches by kind. A paint... helper fills with the
 * fill style's colour, while a fill... helper fills with the paint already installed. The
 * rectangle, rounded-rectangle and oval helpers restore the colour they found, and execute
 * restores the transform.
 */
package drawing;

import app.graphics.FillStyle;
import app.graphics.LineStyle;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.text.MessageFormat;

class DrawRectCommand extends BaseShape implements Drawable	{
	/**
	 * Kind codes read into drawType by the constructor and matched in execute.
	 */
	private final class Constants	{
		static final int RECT				= 	0;			//	Rectangle.
		static final int ROUND_RECT			=	1;			//	Rounded rectangle.
		static final int OVAL				=	2;			//	Oval.
		static final int LINE_RISING		=	3;			//	Line from bottom left to top right.
		static final int LINE_FALLING		=	4;			//	Line from top left to bottom right.
	}
	
	/**
	 * Masks are read as (gap, dash) pairs in units of the line thickness, so dashed is a 1-unit
	 * gap then a 3-unit dash. fillDashes reads index ni+1, so each mask has even length.
	 */
	private	static final int[]	dotted				=	{1, 1};
	private	static final int[]	dashed			=	{1, 3};
	private	static final int[]	dashDot			=	{1, 1, 1, 3};
	private	static final int[]	dashDotDot		=	{1, 1, 1, 1, 1, 3};

	/**
	 * Builds a dashed frame from filled strips of the given thickness along all four edges. It
	 * replaces the clip with the frame's box so that dashes running past the far edge are cut off,
	 * then puts the old clip back.
	 */
	private	static void			fillDashes(final Graphics g, final int x, final int y, final int w, final int h, final int[] mask, final int thick)	{
		//	Scale the dash mask.
		int[]	scaledMask	=	new int[mask.length];
		for(int	i	=	0; i	<	mask.length; i++)
			scaledMask[i]	=	mask[i]	*	thick;
		
		//	Set the clip.
		final Shape clip	=	g.getClip();
		   	    g.setClip(x, y, w, h);
		//	Calculate fill pattern for top and bottom edges.
		for(int	x0	=	x	-	scaledMask[0], ni=0, hrt=(y+h)-thick; x0	<	x+w; ni	+=	2)	{
			// Wrapping to the start repeats the pattern for as long as the edge lasts.
			if(ni	>=	scaledMask.length)
				ni	=	0;
			x0	+=	scaledMask[ni];
			g.fillRect(x0, y, 	scaledMask[ni+1], thick);	
			g.fillRect(x0, hrt,	scaledMask[ni+1], thick);
			x0	+=	scaledMask[ni+1];
		}
		//	Calculate fill pattern for left and right edges.
		for(int y0	=	y	-	scaledMask[0], ni=0, vrt=(x+w)-thick; y0	<	y+h; ni	+=	2)	{
			if(ni	>=	scaledMask.length)
				ni	=	0;
			y0	+=	scaledMask[ni];
			g.fillRect(x,		 y0, thick, scaledMask[ni+1]);
			g.fillRect(vrt, y0, thick, scaledMask[ni+1]);
			y0	+=	scaledMask[ni+1];
		}
		//	Restore the original clip.
		g.setClip(clip);
	}

	/**
	 * Fills the rectangle with the fill colour, which is skipped when fs is null, then draws the
	 * border. Origin and border are shifted up-left by half the thickness so the border straddles
	 * the rectangle's edge.
	 */
	static void			paintRectBorder(final Graphics2D g2d, final FillStyle fs, final LineStyle ls, Rectangle r)	{
		final int		thickness	=	ls.getWidth();
		final int		dashType	=	ls.lineStyle;
			
		//	Setup some constants.
		final int		offset_	=	thickness / 2;
		final int		x0		=	r.x - offset_;
		final int		y0		=	r.y - offset_;
		int				width	=	r.width;
		int				height	=	r.height;

		//	Background fill.
		final Color	save	=	g2d.getColor();	{
			if(null	!=	fs)	{
				g2d.setColor(fs.getColor());
				g2d.fillRect(x0, y0, r.width, r.height);
			}		
		}
		//	Border painting.
		g2d.setColor(ls.getPaint().getColor());
		// Dash types 1 to 4 map to dashed, dotted, dashDot and dashDotDot. Any other nonzero type
		// leaves mask null, so only the background is painted.
		if(0	!=	dashType)	{
			int[]	mask	=	null;
			switch(dashType)	{
				case 1:
					mask	=	dashed;
					break;
				case 2:
					mask	=	dotted;
					break;
				case 3:
					mask	=	dashDot;
					break;
				case 4:
					mask	=	dashDotDot;
					break;
				default:
					break;
			}
			// The frame spans width + thickness so that it covers the same box as a solid border
			// would.
			if(null	!=	mask)
				fillDashes(g2d, x0, y0, width + thickness, height + thickness, mask, thickness);
        }   else    {
            // A solid border is made of thickness nested one-pixel rectangles, each inset by one
            // more pixel. For r=(10,10,20,20) and thickness 3, offset is 1 and width is 22, giving
            // rectangles (9,9,22,22), (10,10,20,20) and (11,11,18,18). A thickness of 0 draws no
            // border.
            if(thickness > 1)    {
                final int   borderDrawOffset    =   thickness - 1;
                width   +=  borderDrawOffset;
                height  +=  borderDrawOffset;
            }
			for(int	z=0	; 	z < thickness	; 	z++,width -= 2,height -= 2)	{
				g2d.drawRect(x0 + z, y0 + z, (width),	(height));
			}
		}
		g2d.setColor(save);
	}

	/**
	 * Works like paintRectBorder, but the background uses whatever paint is set on g2d, which
	 * execute installs from the element style. The later setColor for the border replaces that
	 * paint.
	 */
	static void			fillRectBorder(final Graphics2D g2d, final LineStyle ls, Rectangle r)	{
		final int	thickness	=	ls.getWidth();
		final int	dashType	=	ls.lineStyle;
			
		//	Setup some constants.
		final int	offset_	=	thickness / 2;
		final int	x0		=	r.x - offset_;
		final int	y0		=	r.y - offset_;
		int			width	=	r.width;
		int			height	=	r.height;

		//	Background fill with the current paint.
		final Color	save	=	g2d.getColor();	{
			(g2d).fillRect(x0, y0, r.width, r.height);
		}
		//	Border painting.
		g2d.setColor(ls.getPaint().getColor());
		if(0	!=	dashType)	{
			int[]	mask	=	null;
			switch(dashType)	{
				case 1:
					mask	=	dashed;
					break;
				case 2:
					mask	=	dotted;
					break;
				case 3:
					mask	=	dashDot;
					break;
				case 4:
					mask	=	dashDotDot;
					break;
				default:
					break;
			}
			if(null	!=	mask)
				fillDashes(g2d, x0, y0, width + thickness, height + thickness, mask, thickness);
        }   else    {
            if(thickness > 1)    {
                final int   borderDrawOffset    =   thickness - 1;
                width   +=  borderDrawOffset;
                height  +=  borderDrawOffset;
            }
			for(int	z=0	; 	z < thickness	; 	z++,width -= 2,height -= 2)	{
				g2d.drawRect(x0 + z, y0 + z, (width),	(height));
			}
		}
		g2d.setColor(save);
	}

	/**
	 * Holds one of the Constants codes; execute draws nothing for any other value.
	 */
	protected	int				drawType;
	/**
	 * Angle in radians of the edge from the first to the second corner. Coming from atan, it lies
	 * in [-π/2, π/2], and it is NaN when the two points coincide, which the nonzero tests treat as
	 * unrotated.
	 */
	private 	float 			angle;
	
	protected					DrawRectCommand()	{
		
	}
	
	/**
	 * Reads the kind first, then four corners in order. The side lengths are measured from corner
	 * 0 to corners 1 and 3, and corner 2 is used as the opposite corner when there is no rotation.
	 */
	DrawRectCommand(final CommandInput is)		{
		this.drawType	=	is.readInt();
		final Point[]		points	=	new Point[4];
		for(int	i	=	0; i	<	4; i++)	{
			points[i]	=	new Point();
			points[i].x	=	is.readCoordinate();
			points[i].y	=	is.readCoordinate();
		}
		// Only the numerator is cast to double, but that is enough to make the division floating
		// point. A vertical edge therefore yields ±Infinity, and atan gives ±π/2.
		this.angle = (float) Math.atan(	(double) (points[1].y	- points[0].y)/
										(points[1].x	- points[0].x)	);
		// When rotated, the bounds are axis-aligned at corner 0 with the measured side lengths
		// rounded to nearest, and execute rotates them back. For p0=(0,0), p1=(30,40) and
		// p3=(-8,6), the angle is about 0.927, width is 50, height is 10, and the bounds span
		// (0,0) to (50,10).
		if(Math.abs(angle) >	Double.MIN_VALUE)		{
			final int	width	=	(int) (	Math.sqrt((points[1].x	-	points[0].x)*(points[1].x	-	points[0].x)+
											(points[1].y	-	points[0].y)*(points[1].y	-	points[0].y)	)	+0.5	);
			final int	height	= 	(int) (	Math.sqrt((points[3].x	-	points[0].x)*(points[3].x	-	points[0].x)+
											(points[3].y	-	points[0].y)*(points[3].y	-	points[0].y)	)	+0.5	);
			super.setBounds(BaseShape.rectangleFromCorners(points[0].x, points[0].y, points[0].x + width, points[0].y + height));
		}
		else	{
			super.setBounds(BaseShape.rectangleFromCorners(points[0].x, points[0].y, points[2].x, points[2].y));
		}
		//	Line types shrink the bounds by one pixel.
		if(drawType	==	Constants.LINE_RISING || drawType	==	Constants.LINE_FALLING)		{
			final Rectangle	r	=	super.getBounds();
			super.setBounds(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
		}
			
	}
	
	/**
	 * Draws thickness copies of the patterned line, each k pixels higher, so a thick line grows
	 * upward from its endpoints. The line colour stays set on g afterwards.
	 */
	private void			drawRectLines(final Graphics g, final int x, final int y, final int bx, final int by, final LineStyle ls)	{
		g.setColor(ls.getPaint().getColor());
		int		thickness = ls.getWidth();
		for(int k=0; k<thickness; k++)	{
			LineRenderer.drawPatternedLine(g, x, y-k, bx, by-k, ls.lineStyle);
		}
	}
	
	/**
	 * For a thick border with an opaque fill, it fills the whole outer oval in the line colour and
	 * then fills a smaller inner oval in the fill colour, leaving a ring. Otherwise it fills the
	 * oval and draws nested one-pixel outlines.
	 */
	private void			paintOvalBorder(final Graphics g, final FillStyle fs, final LineStyle ls, Rectangle r)	{
		final int	thickness		=	ls.getWidth();
		final int	offset_	=	thickness / 2;
		final int	x_		=	r.x - offset_,
					y_		=	r.y - offset_;
		int			width	= 	r.width,
					height	=	r.height;
					
		if(thickness > 1)						{
			width	+=	thickness-1;
			height	+=	thickness-1;
		}
		Color save	=	g.getColor();
		if(!fs.isTransparent() && thickness	> 1)	{
			g.setColor(ls.getPaint().getColor());
			g.fillOval(x_, y_, width, height);

			g.setColor(fs.getColor());
			// Parity chooses the inner origin. With r.width 40, thickness 4 gives offset 2 and an
			// inner oval at r.x+2 that is 35 wide. Thickness 3 gives offset 1 and an inner oval at
			// r.x+2 that is 36 wide.
			int permiter = thickness % 2;
			if(permiter == 0)
			{
				g.fillOval(r.x + offset_, r.y + offset_, r.width - thickness - 1, r.height - thickness - 1);
			}
			else
			{
				g.fillOval(r.x + 1 + offset_, r.y + 1 + offset_, r.width - thickness - 1, r.height - thickness - 1);
			}
		}
		else
		{
			g.setColor(fs.getColor());
			g.fillOval(x_, y_, width, height);	
			g.setColor(ls.getPaint().getColor());
			for(int k = 0 ; k < thickness ; k++ ,width -= 2,height -= 2)	{
				g.drawOval(x_ + k, y_ + k, width, height);
			}//inner border paint
		}
		g.setColor(save);
	}			

	/**
	 * The corner arc is a fifth of the shorter side but at least 10, so a 100x40 rectangle gives
	 * 8, which is raised to 10. Border outlines grow outward by k pixels per side instead of being
	 * centred, and each arc is widened by the thickness.
	 */
	private void			paintRoundRectBorder(final Graphics g, final FillStyle fs, final LineStyle ls, Rectangle r)	{

		final int	arcWH	=	Math.max(Math.min(r.width, r.height)	/	5, 10);
		final int	height	=	r.height,
					width	=	r.width;
		final int	thickness		=	ls.getWidth();
		
		final Color save	=	g.getColor();	{
			g.setColor(fs.getColor());
			g.fillRoundRect(r.x, r.y, width, height, arcWH, arcWH);
			
			g.setColor(ls.getPaint().getColor());
			for(int k = 0 ; k < thickness ; k++)	{
				g.drawRoundRect(r.x - k, r.y - k, width + 2*k, height + 2*k, arcWH + thickness, arcWH + thickness);
			}
		}	g.setColor(save);
	}
	/**
	 * Uses the same geometry as paintRoundRectBorder, but fills with the paint already set on g.
	 */
	private void			fillRoundRectBorder(final Graphics g, final LineStyle ls, Rectangle r)	{

		final int	arcWH	=	Math.max(Math.min(r.width, r.height)	/	5, 10);
		final int	height	=	r.height,
					width	=	r.width;
		final int	thickness		=	ls.getWidth();
		
		final Color save	=	g.getColor();	{
			g.fillRoundRect(r.x, r.y, width, height, arcWH, arcWH);
			
			g.setColor(ls.getPaint().getColor());
			for(int k = 0 ; k < thickness ; k++)	{
				g.drawRoundRect(r.x - k, r.y - k, width + 2*k, height + 2*k, arcWH + thickness, arcWH + thickness);
			}
		}	g.setColor(save);
	}
	/**
	 * Works like paintOvalBorder, but fills with the paint already on g. That paint is saved first
	 * because setColor replaces it, and it is reinstated for the inner oval.
	 */
	private void			fillOvalBorder(final Graphics2D g, final LineStyle ls, Rectangle r)	{
	
		final int	thickness		=	ls.getWidth();
		final int	offset_	=	thickness / 2;
		final int	x_		=	r.x - offset_,
					y_		=	r.y - offset_;
		int			width	= 	r.width,
					height	=	r.height;
					
		if(thickness > 1)						{
			width	+=	thickness-1;
			height	+=	thickness-1;
		}
		final Color save	=	g.getColor();
		final Paint outerPaint	=		g.getPaint();
		
		if(thickness	> 1)	{
			g.setColor(ls.getPaint().getColor());
			g.fillOval(x_, y_, width, height);
			
			g.setPaint(outerPaint);
			int permiter = thickness % 2;
			if(permiter == 0)
			{
				g.fillOval(r.x + offset_, r.y + offset_, r.width - thickness - 1, r.height - thickness - 1);
			}
			else
			{
				g.fillOval(r.x + 1 + offset_, r.y + 1 + offset_, r.width - thickness - 1, r.height - thickness - 1);
			}
		}
		else
		{
			g.fillOval(x_, y_, width, height);	
			g.setColor(ls.getPaint().getColor());
			for(int k = 0 ; k < thickness ; k++ ,width -= 2,height -= 2)	{
				g.drawOval(x_ + k, y_ + k, width, height);
			}//inner border paint
		}
		g.setColor(save);
	
	}//fillOvalBorder			

	
	/**
	 * Applies the rotation, computes the rectangle, installs any style paint, draws by kind, and
	 * restores the transform, in that order.
	 */
	@Override
	public 			void			execute(final Graphics2D g2d, final DrawContext ctx)	{
		// Any nonzero angle triggers the rotation, matching the test that sized the bounds from
		// side lengths above.
		final boolean	bTransform	=	Math.abs(angle) >	Double.MIN_VALUE;
		AffineTransform 	t  =	null;
		// The pivot is the stored bounds origin, which is corner 0, taken before computeRectangle
		// maps the bounds through the context. The transform is saved so it can be put back after
		// drawing.
		if(bTransform)	{
			t	=	g2d.getTransform();
			final Rectangle	r	=	super.getBounds();
			g2d.rotate(angle, r.x, r.y);
		}
		Rectangle r			=	super.computeRectangle(ctx);
		final LineStyle  	ls		=	ctx.getElementStyle().getLineStyle();
		final FillStyle 	fs		=	ctx.getElementStyle().getFillStyle();
		final ElementStyle  es_		=	ctx.getElementStyle();
		// The style paint is sized to the computed rectangle. The fill... helpers rely on it
		// already being set on g2d.
		if ( es_.getStyle() != null && es_.getEnabled())  {
			final Paint bkGP = es_.getStyle().createPaint(r);
			g2d.setPaint(bkGP);	
		}
		
		
		switch(drawType)	{
			case Constants.RECT:
				if ( es_.getStyle() != null && es_.getEnabled())  {
					fillRectBorder(g2d, ls, r);				
				}
				else
				{
					paintRectBorder(g2d, fs, ls, r);
				}
				break;
			case Constants.ROUND_RECT:
				if ( es_.getStyle() != null && es_.getEnabled())  {
					fillRoundRectBorder(g2d, ls, r);
				}
				else paintRoundRectBorder(g2d, fs, ls, r);
				break;
			case Constants.OVAL:

				if ( es_.getStyle() != null && es_.getEnabled())  {
					fillOvalBorder(g2d, ls, r);	
				}
				else paintOvalBorder(g2d, fs, ls, r);
				
				break;
			// Rising means from bottom-left to top-right, and falling means from top-left to
			// bottom-right.
			case Constants.LINE_RISING:
				drawRectLines(g2d,	r.x		, 	r.y + r.height,
									(r.x	+	r.width) ,	r.y, ls);
				break;
			case Constants.LINE_FALLING:
				drawRectLines(g2d,	r.x	, 	r.y,
									r.x	+	r.width		,  	r.y	+	r.height	,ls);
				break;
			default:
				break;
				
		}
		if(bTransform)	{
			g2d.setTransform(t);
		}	
		
		// After the styled draw, the style's enabled flag is switched off through
		// setEnabled(false).
		if ( es_.getStyle() != null && es_.getEnabled())  {
			es_.setEnabled(Boolean.valueOf(false));
		}				
	}
	
	@Override
	public String toString() {
		// Formats the kind, the angle and the base-class description into one line.
		return new java.text.MessageFormat("DrawRectCommand: Type: {0}, Angle: {1}, {2}").format(new Object[] {new Integer(drawType), new Float(angle), super.toString()});
	}
	
	
}
