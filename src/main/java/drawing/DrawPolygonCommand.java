package drawing;

import _3S.CoDeSys.drawing.curve.TriangleFill;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import app.graphics.FillStyle;
import app.graphics.LineStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.text.MessageFormat;

/**
 * Decoded from a type short and a point list; the type selects polygon, polyline or curve
 * rendering in execute.
 */
final class DrawPolygonCommand extends Command
{
	private static final short KIND_0 = 0;
	private static final short KIND_1 = 1;
	private static final short KIND_2 = 2;
	
	private final short type;
	private Point[] points;

	DrawPolygonCommand(CommandInput data)
	{
		type = data.readShort();
		short count = data.readShort();
		// A negative count from the stream is treated as zero, so the array allocation never
		// throws.
		if (count < 0)
		{
			count = 0;
		}
		points = new Point[count];
		for (int i = 0; i < count; i++)
		{
			points[i] = new Point();
			points[i].x = data.readCoordinate();
			points[i].y = data.readCoordinate();
		}
		//Check count. if count < 2 we can't draw polyline or polygon.
		if(count == 1)
		{
			// A single point is padded to two: it is doubled so it draws as a zero-length
			// segment; zero points leave an empty array that execute skips.
			Point[] temp = new Point[2];
			if(1 == count)
			{
				// is a Point
				temp[0] = new Point();
				temp[1] = new Point();
				temp[0].x = points[0].x;
				temp[0].y = points[0].y;
				temp[1].x = points[0].x;
				temp[1].y = points[0].y;
			}
			//Set new Point Array with Length 2.
			points = temp;
		}
	}
	
	/**
	 * Feeds the first point, then consumes the rest three at a time as rasterized triangles,
	 * leftovers of two or one as plain points. Example: 6 points give one triangle (points 1 to
	 * 3), then two single points, one per pass.
	 */
	private void drawCurve(Graphics2D g, LineStyle penStyle, Point[] points){
		// first create some points to draw spline
		TriangleFill tri = new TriangleFill();
		tri.addPoint(points[0].x, points[0].y);
		int part = 1;
		int i = points.length - 1;
		while (i > 0)
		{
			if(i >= 3)
			{
				// draw triangle
				tri.rasterize(points[part].x, points[part].y, 
						points[part+1].x, points[part+1].y, 
						points[part+2].x, points[part+2].y);
				part += 3;
				i -= 3;
			}
			else if (i == 2)
			{
				// draw line
				tri.addPoint(points[part].x, points[part].y);
				tri.addPoint(points[part + 1].x, points[part + 1].y);
				part += 2;
				i -= 2;
			}
			else
			{
				tri.addPoint(points[part].x, points[part].y);
				part++;
				i--;
			}
		}

		Polygon polygon = tri.getPolygon();
		int npoints = polygon.npoints;
		Point[] splinePoints = new Point[npoints];
		for (int n = 0; n < npoints; n++)
		{
			splinePoints[n] = new Point();
			splinePoints[n].x = polygon.xpoints[n];
			splinePoints[n].y = polygon.ypoints[n];
		}
		drawPatternedPolyline(g, penStyle, splinePoints);
		
	}

	/**
	 * Approximates width by drawing line_width parallel lines, offset alternately +0, -0, +1, -1
	 * and so on. Example: width 4 gives offsets 0, 0, 1, 1 on both sides.
	 */
	private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int line_width)
	/********************************************************************************************
	 * Draws lines with a line_width bigger than one pixel.
	 * 
	 * Used for drawing the polyline with the current penWidth
	 * 
	 *******************************************************************************************/
	{

		int i = 0, xy = 0;
		boolean pos = true;
		int deltaX = Math.abs(x2 - x1);
		int deltaY = Math.abs(y2 - y1);

		// round caps at both end points
		g.fillOval(x1 - (line_width / 2), y1 - (line_width / 2), line_width, line_width);
		g.fillOval(x2 - (line_width / 2), y2 - (line_width / 2), line_width, line_width);

		// offset lines are drawn alternately on both sides of the line
		for(i = line_width; i > 0; i--)
		{
			// Offsetting perpendicular to the dominant axis keeps the copies from overlapping; a
			// 45-degree line falls into the vertical-offset branch.
			if (deltaX > deltaY)
			{
				/*
				 * If the drawn line is more horizontal we draw vertical offset lines
				 */
				if(pos)
				{
					g.drawLine(x1, y1 + xy, x2, y2 + xy);
				}
				else
				{
					g.drawLine(x1, y1 - xy, x2, y2 - xy);
				}
			}
			else
			{
				/*
				 * If the drawn line is more vertical we draw horizontal offset lines
				 */
				if(pos)
				{
					g.drawLine(x1 + xy, y1, x2 + xy, y2);
				}
				else
				{
					g.drawLine(x1 - xy, y1, x2 - xy, y2);
				}
			}
			
			if(pos)
			{
				pos = false;
				xy++;
			}
			else
			{
				pos = true;
			}
		}

	}


	private void fillPolygonWithColor(Graphics g, FillStyle fillStyle, Point[] points)
	/********************************************************************************************
	 * Used to fill polygons with specified color (This method does not support fill patterns)
	 * 
	 * The last point from the PointsArray will be connected with the first point
	 * 
	 *******************************************************************************************/
	{
		int n = points.length;
		int[] xPoints = new int[n];
		int[] yPoints = new int[n];
		for(int i = 0; i < n; i++)
		{
			xPoints[i] = points[i].x;
			yPoints[i] = points[i].y;
		}
		
		// The caller's colour is restored afterwards so later commands are not affected.
		Color color = g.getColor();
		
		g.setColor(fillStyle.getColor());
		
		g.fillPolygon(xPoints, yPoints, n);
		
		g.setColor(color);
	}

	
	private void drawPolyline(Graphics g, LineStyle lineStyle, Point[] points)
	/********************************************************************************************
	 * Connects the points with lines of the current pen width
	 * 
	 * The last point from the PointsArray will be connected with the first point
	 * 
	 *******************************************************************************************/
	{
		int penWidth = lineStyle.getWidth();
		Color color = g.getColor();
		g.setColor(lineStyle.getPaint().getColor());
		int i = 0;
		for(i = 0; i < points.length - 1; i++)
		{
			this.drawThickLine(g, points[i].x, points[i].y, points[i + 1].x, points[i + 1].y, penWidth);
		}
		
		// After the loop i is points.length - 1, so this closes the outline from the last point
		// back to the first.
		this.drawThickLine(g, points[0].x, points[0].y, points[i].x, points[i].y, penWidth);
		g.setColor(color);
	}

	/**
	 * Unlike drawPolyline this does not close the shape; pattern 0 draws thick solid segments, any
	 * other value uses one-pixel patterned segments and ignores the pen width.
	 */
	private void drawPatternedPolyline(Graphics g, LineStyle lineStyle, Point[] points)
	/********************************************************************************************
	 * Used to connect points alternate with patterned lines
	 * 
	 *******************************************************************************************/
	{
		int penWidth = lineStyle.getWidth();
		int pattern = lineStyle.lineStyle;

		int i = 0;
		int n = points.length;

		int[] xPoints = new int[n];
		int[] yPoints = new int[n];
		
		for(i = 0; i < n; i++)
		{
			xPoints[i] = points[i].x;
			yPoints[i] = points[i].y;
		}

		Color color = g.getColor();
		g.setColor(lineStyle.getPaint().getColor());
		
		if(0 == pattern)
		{
			for(i = 0; i < n-1; i++)
			{
				this.drawThickLine(g, xPoints[i], yPoints[i], xPoints[i+1], yPoints[i+1], penWidth);
			}
		}
		else
		{
			for(i = 0; i < n-1; i++)
			{
				LineRenderer.drawPatternedLine(g, xPoints[i], yPoints[i], xPoints[i+1], yPoints[i+1], pattern);
			}
		}
		g.setColor(color);

	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		// The constructor leaves at least two entries unless no points were decoded, in which
		// case nothing is drawn.
		if(points.length < 2)
			return;	//no polyline or polygon can be drawn

		Point[] transformedPoints = getPoints(context);

		LineStyle lineStyle = context.getElementStyle().getLineStyle();
		FillStyle fillStyle = context.getElementStyle().getFillStyle();

		ElementStyle elementStyle;

		switch (this.type)
		{
		case KIND_2: // draw Curve
		{
			drawCurve(g, lineStyle, transformedPoints);
			break;
		}
		case KIND_1: // draw rounded Polyline
			drawPatternedPolyline(g, lineStyle, transformedPoints);
			break;
		case KIND_0: //fill polygon and draw border
			elementStyle = context.getElementStyle();
			if(elementStyle.getStyle() != null && elementStyle.getEnabled())
			{
				//if there is a pattern a polygon will be filled with it
				g.setPaint(context.getElementStyle().getStyle().createPaintFromPoints(transformedPoints));
				fillPolygon(g, transformedPoints);
			}
			else
			{
				//if there is no pattern a polygon will be filled with a solid color
				fillPolygonWithColor(g, fillStyle, transformedPoints);
			}

			drawPolyline(g, lineStyle, transformedPoints);

			// The fill pattern is consumed: it applies to this one polygon and is switched off
			// afterwards.
			if(elementStyle.getStyle() != null && elementStyle.getEnabled())
				elementStyle.setEnabled(Boolean.valueOf(false));
			break;

		} // end switch
	}
	
	private void fillPolygon(Graphics g, Point[] points)
	/********************************************************************************************
	 * The last point from the PointsArray will be connected with the first point
	 * 
	 *******************************************************************************************/
	{
		int n = points.length;
		int[] xPoints = new int[n];
		int[] yPoints = new int[n];
		
		for(int i = 0; i < n; i++)
		{
			xPoints[i] = points[i].x;
			yPoints[i] = points[i].y;
		}

		// Only the colour is saved; the paint set by execute stays on the context.
		Color color = g.getColor();

		g.fillPolygon(xPoints, yPoints, n);

		g.setColor(color);
	}

	
	

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(new MessageFormat(
				"DrawPolygonCommand:\r\n\tType: {0}, Pointcount: {1}\r\n").format(
				new Object[] {
						new Integer(type),
						new Float(points.length) }
		));

		if(null != points && points.length > 0)
		{
			sb.append("\t");
			for (int i = 0; i < points.length; i++)
			{
				sb.append(points[i]);
			}
		}
		return sb.toString();
	}

	private Point[] getPoints(DrawContext context)
	{
		// Coordinates are mapped only when the context supports scaling; otherwise the raw points
		// are used.
		if(context instanceof CoordinateMapper)
		{
			return ((CoordinateMapper)context).transformPoints(points);
		}
		return points;
	}
}
