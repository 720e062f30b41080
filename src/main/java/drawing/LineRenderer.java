package drawing;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Used for rendering patterned lines<br/>
 * Rendering is performed on a pixel-by-pixel basis and uses bresenham algorithm
 * 
 */
public final class LineRenderer {

	/**
	 * Each array is one repeat period indexed by the pixel's coordinate modulo its length, so
	 * dashes stay aligned to the grid rather than the segment start.
	 */
	private static final boolean[] DASH_PATTERN_1 = { true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, false, false, false, false, false };
	private static final boolean[] DASH_PATTERN_2 = { true, true, false, false, false, false };
	private static final boolean[] DASH_PATTERN_3 = { true, true, true, true, true, true, true, true, false, false, false, false, false, false, false, true, true, false, false, false, false, false, false, false };
	private static final boolean[] DASH_PATTERN_4 = { true, true, true, true, true, true, true, true, false, false, false, true, true, false, false, false, true, true, false, false, false };
	private static final boolean[] DASH_PATTERN_5 = { true, true, true }; // solid line
	/**
	 * Renders a diagonal line segment using pattern information
	 * 
	 * @param g graphics context
	 * @param x starting point
	 * @param ex end point
	 * @param y starting point Y-value
	 * @param exy slope of the line segment
	 * @param pattern pattern used for rendering
	 */
	private static void drawDiagonalRun(Graphics g, int x, int ex, int y,double exy, boolean[] pattern ) {
		// exy = 1 ...diagonal
		int xi = x;
		int yi = y;
		while (xi < ex) {
			// The x coordinate indexes the pattern; yi advances on every pixel, drawn or skipped.
			if(exy > 0){
				if(pattern[Math.floorMod(xi, pattern.length)])
					g.drawLine(xi, yi,xi+1, yi+1);
				yi++;
			} else {
				if(pattern[Math.floorMod(xi, pattern.length)])
					g.drawLine(xi, yi,xi+1, yi-1);
				yi--;
			}
			xi++;
		}
	}
	/**
	 * Renders a horizontal line using pattern information
	 * 
	 * @param g graphics context
	 * @param x start point
	 * @param ex end point
	 * @param y Y value common to all pixels
	 * @param pattern pattern information
	 */
	private static void drawHorizontalRun(Graphics g, int x, int ex, int y, boolean[] pattern ) {
		// Negative start coordinates are clamped to 0 after the ends are ordered.
		int ystart = x;
		int yend = ex; 
		if(yend < ystart) {ystart = ex; yend = x;};
		ystart = Math.max(0, ystart);

		int xi = ystart;
		while (xi < yend) {
			if (pattern[xi % pattern.length])
				g.drawLine(xi, y, xi + 1, y);
			xi++;
		}
	}
	/**
	 * Core implementation of bresenham algorithm<br/>
	 * Renders line using pattern information
	 * 
	 * @param g graphics context
	 * @param startx starting point
	 * @param endx end point
	 * @param starty starting point Y-value
	 * @param endy end point Y-value
	 * @param switchXY Should X and Y values be switched
	 * @param swapped Does the line have a negative slope
	 * @param pattern pattern information
	 */
	private static void drawBresenhamLine(Graphics g, int startx, int endx, int starty, int endy, boolean switchXY, boolean swapped, boolean[] pattern ) {
		int x = startx;
		int y = starty;

		int e = 0;

		int dx = endx - startx;
		// The error term works in doubled units to stay in integers; e is compared against dx and
		// reduced by 2*dx on each minor-axis step.
		int dy = 2*(endy - starty); 
		
		int lastX = startx; // remember last point for line drawing
		int lastY = starty;
		
		while (x <= endx) {
			// Draws from the previous point to this one, so consecutive set pattern entries join
			// into a continuous dash.
			if (pattern[ Math.floorMod(x, pattern.length) ]) {
				if (switchXY)
					g.drawLine(lastY, lastX, y, x); // switch back
				else
					g.drawLine(lastX, lastY, x, y);
			}
			lastX = x;
			lastY = y;
			
			x++;
			if (e >= dx) {
				if (swapped)
					y--;
				else
					y++;
				e -= 2*dx;
			}
			
			if (swapped)
				e -= dy;
			else
				e += dy;
		}
	}
	
	/**
	 * Renders a polyline with line patterns
	 * 
	 * @param g graphics
	 * @param p points
	 * @param pattern Type of pattern used
	 */
	public static void drawPolyline(Graphics g, Point[] p, int pattern) {
		if (null == p || p.length <= 1)
			return;
		for (int i = 0; i < p.length - 1; i++) 
			LineRenderer.drawPatternedLine(g, p[i].x, p[i].y, p[i + 1].x, p[i + 1].y, pattern);
	}
	
	/**
	 * Renders a patterned line using bresenham algorithm
	 * <br/>
	 * 
	 * @param g
	 *            Graphics context
	 * @param startX
	 *            starting pixel X position
	 * @param startY
	 *            starting pixel Y position
	 * @param endX
	 *            end pixel X position
	 * @param endY
	 *            end pixel Y position
	 * @param pattern
	 *            Linestyle pattern used for rendering line segments
	 */
	public static void drawPatternedLine(Graphics g, int startX, int startY,
			int endX, int endY, int pattern) {
		boolean[] patternData = getPattern(pattern);
		// check for vertical line segment
		if (startX == endX) {
			drawVerticalRun(g, startX, startY, endY, patternData);
			return;
		}

		if (startY == endY) {
			drawHorizontalRun(g, startX, endX, startY, patternData);
			return;
		}

		// else do some bresenham action...
		boolean switchXY = false; // remember if this line is rotated
		boolean swapped = false; // line has a negative slope

		// Integer difference times 1.0 forces floating division; startX != endX is guaranteed here
		// by the earlier vertical check.
		double exy = ((endY - startY) / (1.0 * (endX - startX)));

		int x = startX;
		int ex = endX;
		int y = startY;
		int ey = endY;

		// Steep lines are iterated along y by swapping axes; drawBresenhamLine swaps them back
		// when drawing.
		if (Math.abs(exy) > 1) {
			switchXY = true;
			//swap x and y
			x = startY;
			ex = endY;
			y = startX;
			ey = endX;
		}
		
		// go in only one direction
		if (ex < x) {
			int tmp = x;
			x = ex;
			ex = tmp;
			tmp = y;
			y = ey;
			ey = tmp;
		}
		
		if (Math.abs(exy) == 1) {
			drawDiagonalRun(g, x, ex, y, exy, patternData);
			return;
		}

		if (exy < 0)
			swapped = true;

		drawBresenhamLine(g, x, ex, y, ey, switchXY, swapped, patternData);
	}
	
	/**
	 * Renders a vertical line segment using pattern information
	 * 
	 * @param g graphics context
	 * @param x X value common to all pixels
	 * @param startY
	 *            start point
	 * @param endY
	 *            end point
	 * @param patternData
	 *            pattern information
	 */
	private static void drawVerticalRun(Graphics g, int x, int startY, int endY,
			boolean[] patternData) {
		int yStart = startY;
		int yEnd = endY; 
		if(yEnd < yStart) {yStart = endY; yEnd = startY;};
		yStart = Math.max(0, yStart);
		
	    int y = yStart;
		while (y < yEnd) {
			// The end pixel is excluded: the loop stops before yEnd.
			if (patternData[y % patternData.length])
				g.drawLine(x, y, x, y + 1);
			y++;
		}
	}

	/**
	 * Returns required pattern by line style
	 */
	private static boolean[] getPattern(int pattern) {
		// Any unknown style number, including 0, falls back to the solid pattern.
		boolean[] patternData = null;
		switch (pattern) {
		case 1:
			patternData = DASH_PATTERN_1;
			break;
		case 2:
			patternData = DASH_PATTERN_2;
			break;
		case 3:
			patternData = DASH_PATTERN_3;
			break;
		case 4:
			patternData = DASH_PATTERN_4;
			break;
		default:
			patternData = DASH_PATTERN_5;
			break;
		}
		return patternData;
	}
}
