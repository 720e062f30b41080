/*
 * Builds a java.awt Paint for a gradient fill from plain integer settings, which are set through
 * the constructor or the setters and then read by createPaint. createPaint picks a linear, radial
 * or reflected linear gradient by type, takes the colors with their alpha, and fits the gradient
 * geometry to the given rectangle. It stores the colors and the built paint in fields and returns
 * that paint. createPaintFromPoints reduces a polygon to its bounding rectangle and hands it to
 * createPaint. Changing a setting has no effect on an existing paint until createPaint runs again.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.Style;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Holds and creates gradient paint objects.
 * 
 */
final class GradientFill
		implements
			Style
{
	private int			kind;
	private int			startRgb;
	private int			endRgb;
	/**
	 * Gradient direction in degrees. createPaint handles 0 to 360; other values keep the default
	 * left-to-right horizontal endpoints.
	 */
	private int			angle;
	/**
	 * Read only by the radial case, as a percentage of the rectangle's width measured from its
	 * left edge.
	 */
	private int			centerX;
	private int			centerY;
	/**
	 * 0 selects linear, 1 radial, 2 reflected linear; createPaint has no other case.
	 */
	private int			type;
	/**
	 * 0 makes endRgb the end color; any other value uses altRgb instead.
	 */
	private int			colorMode;
	private int			opacity;
	private int			altRgb;
	private GradientPaint linearPaint;
	private RadialGradientPaint radialPaint;
	/**
	 * Last paint built by createPaint; it is returned unchanged when type matches no case.
	 */
	private Paint paint;

	/**
	 * Rebuilt on each createPaint call from startRgb, and from endRgb or altRgb, with alpha taken
	 * from the top byte.
	 */
	Color startColor;
	Color endColor;
	
	/**
	 * Initializes a new instance of the <see cref="GradientFill"/> class.
	 */
	public GradientFill()
	{

	}

	/**
	 * Initializes a new instance of the <see cref="GradientFill"/> class.
	 * 
	 * @param kind Kind of the fill.
	 * @param startRGB Start color.
	 * @param endRGB End color.
	 * @param angle Gradient angle.
	 * @param centerX Horizontal center of a radial gradient, in percent of the width.
	 * @param centerY Vertical center of a radial gradient, in percent of the height.
	 * @param type Gradient type.
	 * @param colorMode Color mode.
	 * @param opacity Opacity.
	 * @param altRGB Alternative end color.
	 */
	public GradientFill(int kind, int startRGB, int endRGB, int angle, int centerX, int centerY, int type, int colorMode, int opacity, int altRGB)
	{
		// Values are stored without checks; the paint is built only later, by createPaint.
		this.kind = kind;
		this.startRgb = startRGB;
		this.endRgb = endRGB;
		this.angle = angle;
		this.centerX = centerX;
		this.centerY = centerY;
		this.type = type;
		this.colorMode = colorMode;
		this.opacity = opacity;
		this.altRgb = altRGB;
	}

	/**
	 * Returns the kind of the fill.
	 * 
	 * @return Kind of the fill.
	 */
	@Override
	public int getKind()
	{
		return kind;
	}

	/**
	 * Sets the kind of the fill.
	 * 
	 * @param kind Kind of the fill.
	 */
	@Override
	public void setKind(int kind)
	{
		this.kind = kind;
	}

	/**
	 * @return the startRgb
	 */
	@Override
	public int getStartRgb()
	{
		return startRgb;
	}

	/**
	 * @param startRgb the startRgb to set
	 */
	@Override
	public void setStartRgb(int startRgb)
	{
		this.startRgb = startRgb;
	}

	/**
	 * @return the endRgb
	 */
	@Override
	public int getEndRgb()
	{
		return endRgb;
	}

	/**
	 * @param endRgb the endRgb to set
	 */
	@Override
	public void setEndRgb(int endRgb)
	{
		this.endRgb = endRgb;
	}

	/**
	 * @return the angle
	 */
	@Override
	public int getAngle()
	{
		return angle;
	}

	/**
	 * @param angle the angle to set
	 */
	@Override
	public void setAngle(int angle)
	{
		this.angle = angle;
	}

	/**
	 * @return the centerX
	 */
	@Override
	public int getCenterX()
	{
		return centerX;
	}

	/**
	 * @param centerX the centerX to set
	 */
	@Override
	public void setCenterX(int centerX)
	{
		this.centerX = centerX;
	}

	/**
	 * @return the centerY
	 */
	@Override
	public int getCenterY()
	{
		return centerY;
	}

	/**
	 * @param centerY the centerY to set
	 */
	@Override
	public void setCenterY(int centerY)
	{
		this.centerY = centerY;
	}

	/**
	 * @return the type
	 */
	@Override
	public int getType()
	{
		return type;
	}

	/**
	 * @param type the type to set
	 */
	@Override
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * @return the colorMode
	 */
	@Override
	public int getColorMode()
	{
		return colorMode;
	}

	/**
	 * @param colorMode the colorMode to set
	 */
	@Override
	public void setColorMode(int colorMode)
	{
		this.colorMode = colorMode;
	}

	/**
	 * @return the opacity
	 */
	@Override
	public int getOpacity()
	{
		return opacity;
	}

	/**
	 * @param opacity the opacity to set
	 */
	@Override
	public void setOpacity(int opacity)
	{
		this.opacity = opacity;
	}

	/**
	 * @return the altRgb
	 */
	@Override
	public int getAltRgb()
	{
		return altRgb;
	}

	/**
	 * @param altRGB the altRgb to set
	 */
	@Override
	public void setAltRgb(int altRGB)
	{
		this.altRgb = altRGB;
	}

	/**
	 * Creates a Paint object according to the values of this instance.
	 * 
	 */
	@Override
	public Paint createPaint(Rectangle rectangle)
	{
		// where the gradient direction leaves the rectangle
		final int LEFT  = 0;
		// These label the edge where the probe line leaves the rectangle. In the 90 to 180 and 270
		// to 360 ranges, LEFT is set for the right edge.
		final int TOP   = 2;
		final int RIGHT = 1;
		
		// With no default case, a type other than 0, 1 or 2 leaves paint as it was, so the
		// previous paint, or null before any build, is returned.
		switch (type)
		{
			case 0: // Linear gradient
				if (colorMode == 0)
				{
					// The true flag takes alpha from bits 24 to 31, so 0x80FF0000 gives red at
					// about half opacity.
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color (endRgb, true);
				}
				else
				{
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color (altRgb, true);
				}
	
				// Default endpoints run from the left middle to the right middle. height / 2 is
				// integer division, so a height of 101 places them 50 below y.
				float i1 = rectangle.x;
				float i2 = (rectangle.y + rectangle.height / 2);
				float i3 = (rectangle.x + rectangle.width);
				float i4 = (rectangle.y + rectangle.height / 2);
				
				// -1 matches no case of the later switches, so the default endpoints stay if the
				// probe meets no edge.
				int intersectionPoint = -1;
				
				// direct horizontal or vertical
				if (angle == 0 || angle == 180 || angle == 360){
					// An angle of 180 only swaps the endpoints, so the gradient runs from right to
					// left; 0 and 360 both run left to right.
					if (angle == 180){
							i1 = (rectangle.x + rectangle.width);
							i2 = (rectangle.y + rectangle.height / 2);
							i3 = rectangle.x;
							i4 = (rectangle.y + rectangle.height / 2);
					}else{
						i1 = rectangle.x;
						i2 = (rectangle.y + rectangle.height / 2);
						i3 = (rectangle.x + rectangle.width);
						i4 = (rectangle.y + rectangle.height / 2);
					}
									
				}else if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)){
					//Gradient Left Bottom corner <-> Right Top corner
					
					int sign = 00;

					// sign separates the two opposite ranges, which share one probe direction and
					// differ only in which end takes the start color.
					if (angle > 0 && angle < 90){
						sign = 1;
					}else{
						sign = -1;
					}
					
					double gradAngle = 0;
					
					// Adding 180 to angles in (0, 90) makes both ranges use the same probe angle;
					// 30 and 210 both give 210. With y pointing down, 210 degrees points left and
					// up.
					if (sign == 1){
						gradAngle = 180 + angle;
					}else{
						gradAngle = angle;
					}
					// The probe is max(height, width) long, which is more than half the diagonal,
					// so from the center it reaches past the border.
					double temp  = Math.max(rectangle.height, rectangle.width);
					
					double q = rectangle.getCenterX() + temp * Math.cos(Math.toRadians(gradAngle));
					double r = rectangle.getCenterY() + temp * Math.sin(Math.toRadians(gradAngle));
					
					Line2D test = new Line2D.Double(rectangle.getCenterX(), rectangle.getCenterY(), q, r);
					
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x,rectangle.y+rectangle.height)){
						intersectionPoint = LEFT;
					}	
					// This check runs after the left-edge check, so TOP wins when the probe
					// crosses both.
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x+rectangle.width,rectangle.y)){
						intersectionPoint = TOP;
					}

					if(test.contains(rectangle.x, rectangle.y)){
						intersectionPoint = RIGHT;
					}

					switch (intersectionPoint){
					case LEFT:{	
						
						double c = 0;
						double d = 0;
						double p1 = 0;
						double test1 = 0;
						double p = 0;
						
						if (sign == 1){
							// c reduces the angle to the first quadrant, so 30 and 210 both give
							// 30.
							c = angle;
						}else{
							c= angle - 180;
						}
						
						d = Math.toRadians(c);
						
						// p1 is how far above the center the probe meets the left edge, so p is
						// that hit point's distance below the top edge.
						p1 = rectangle.width/2 * Math.tan(d);
						p = rectangle.height/2 - p1;

						test1 = p * Math.cos(Math.toRadians(90-c));

						// K = p·sin²c, L = p·cos²c and N = p·sin c·cos c, so (x − N, y + L) is the
						// top-left corner projected onto the center line. For a 100x100 rectangle
						// at 30 degrees: p = 50 − 28.87 = 21.13, K = 5.28, L = 15.85, N = 9.15.
						double K = (test1 * test1) / p;
						double L = p - K;
						double N = Math.sqrt(K * L);
						
						// The end point is the start point mirrored through the center, so lines
						// at right angles to the gradient through both ends touch opposite
						// corners. For sign -1 the two points are swapped, which reverses the
						// color order.
						if (sign == 1){		
							i1 = rectangle.x - (float)N;
							i2 = rectangle.y + (float)L;
							i3 = rectangle.x +rectangle.width + (float)N;
							i4 = rectangle.y+ rectangle.height - (float)L;
						}else{
							i1 = rectangle.x +rectangle.width + (float)N;
							i2 = rectangle.y+ rectangle.height - (float)L;
							i3 = rectangle.x - (float)N;
							i4 = rectangle.y + (float) L;
						}
					}
						break;
						
					case RIGHT:{
						// The endpoints are the two diagonal corners, top-left and bottom-right,
						// ordered by sign.
						if (sign == 1){
								i1 = rectangle.x;
								i2 = rectangle.y;
								i3 = rectangle.x + rectangle.width;
								i4 = rectangle.y + rectangle.height;
							}else{
								i1 = rectangle.x + rectangle.width;
								i2 = rectangle.y + rectangle.height;
								i3 = rectangle.x;
								i4 = rectangle.y;
							}						
						}
						break;
						
					case TOP:{
						double c = 0;
						double d = 0;
						double p1 = 0;
						double test1 = 0;
						double p = 0;
						
						if (sign == 1){
							c = angle;
						}else{
							c= angle - 180;
						}
						
						d = Math.toRadians(c);
						// For steeper angles, p1 is the probe's horizontal offset at the top edge,
						// so p is the hit point's distance right of the left edge.
						p1 = rectangle.height/2 / Math.tan(d);
						p = rectangle.width/2 - p1;

						test1 = p * Math.cos(Math.toRadians(90-c));

						// Here (x + K, y − N) projects the top-left corner onto the center line.
						// For 100x100 at 60 degrees: p = 21.13, K = 15.85, N = 9.15, so the start
						// is (15.85, −9.15).
						double K = (test1 * test1) / p;
						double L = p - K;
						double N = Math.sqrt(K * L);
						
						if (sign == 1){		
							i1 = rectangle.x + (float)K;
							i2 = rectangle.y - (float)N;
							i3 = rectangle.x +rectangle.width - (float)K;
							i4 = rectangle.y+ rectangle.height + (float)N;
						}else{
							i1 = rectangle.x+ rectangle.width - (float)K;
							i2 = rectangle.y+ rectangle.height + (float)N;
							i3 = rectangle.x + (float)K;
							i4 = rectangle.y - (float) N;							
						}
						
					}
						break;
					}			
				}else if (angle == 90 || angle == 270){
					// Vertical gradient
	    	
					if (angle == 90){
						i1 = rectangle.x + rectangle.width/2;
						i2 = rectangle.y;
						i3 = rectangle.x + rectangle.width/2;
						i4 = rectangle.y + rectangle.height;
					}
					else{
						i1 = rectangle.x + rectangle.width/2;
						i2 = rectangle.y + rectangle.height;
						i3 = rectangle.x + rectangle.width/2;
						i4 = rectangle.y;
					}
				}			
	
					
					
					// This is a separate if, not an else-if. Its ranges do not overlap the chain
					// above, so at most one block sets the endpoints. This block works from the
					// top-right corner.
					if (((angle > 90) && (angle < 180)) || ((angle > 270) && (angle < 360))){
					//Gradient Left Top corner <-> Right Bottom corner
				
					int sign = 00;	
					if (angle > 90 && angle < 180){
						sign = 1;
					}else{
						sign = -1;
					}
				
					double gradAngle = 0;
					
					// 150 and 330 both give a probe angle of 330, which points right and up.
					if (sign == 1){
						gradAngle = 180 + angle;
					}else{
						gradAngle = angle;
					}
					double temp  = Math.max(rectangle.height, rectangle.width);
					
					double q = rectangle.getCenterX() +temp * Math.cos(Math.toRadians(gradAngle));
					double r = rectangle.getCenterY() + temp * Math.sin(Math.toRadians(gradAngle));
					
					Line2D test = new Line2D.Double(rectangle.getCenterX(), rectangle.getCenterY(), q, r);
					
					// The right edge is tested here, but a hit is still stored as LEFT.
					if(test.intersectsLine(rectangle.x + rectangle.width, rectangle.y, rectangle.x + rectangle.width,rectangle.y+rectangle.height)){
						intersectionPoint = LEFT;
					}
					
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x+rectangle.width,rectangle.y)){
						intersectionPoint = TOP;
					}

					if(test.contains(rectangle.x + rectangle.width, rectangle.y)){
						intersectionPoint = RIGHT;
					}

					
					switch (intersectionPoint){				
						case LEFT:{
							//intersection with the right boundary for positive and negative gradient
							double c = 0;
							double d = 0;
							double p1 = 0;
							double test1 = 0;
							double p = 0;
							
							if (sign == 1){
								// c is measured from the vertical here, so 150 and 330 both give
								// 60.
								c = angle - 90;
							}else{
								c= angle - 270;
							}
							
							d = Math.toRadians(c);
							// p is how far below the top edge the probe meets the right edge. For
							// 100x100 at 150 degrees, p = 50 − 28.87 = 21.13.
							p1 = rectangle.width/2 / Math.tan(d);
							p = rectangle.height/2 - p1;
	
							double theta = Math.toRadians(90-c);					
							test1 = p * Math.cos(theta);
	
							// K = p·cos²(90−c) and N = p·sin(c)·cos(c); with c = 60 they are 15.85
							// and 9.15, so the projected top-right corner is (x + w + 9.15, y +
							// 15.85).
							double K = (test1 * test1) / p;
							double L = p - K;
							double N = Math.sqrt(K * L);
							
							// As in the first range, the end point mirrors the start through the
							// center, and sign -1 swaps the two.
							if (sign == 1){		
								i1 = rectangle.x + rectangle.width + (float)N;
								i2 = rectangle.y + (float)K;
								i3 = rectangle.x - (float)N;
								i4 = rectangle.y+ rectangle.height - (float)K;
							}else{
								i1 = rectangle.x  - (float)N;
								i2 = rectangle.y+ rectangle.height - (float)K;
								i3 = rectangle.x + rectangle.width + (float)N;
								i4 = rectangle.y + (float)K;
							}
						}
						break;
						
						case RIGHT:{
							if (sign == 1){
									i1 = rectangle.x + rectangle.width;
									i2 = rectangle.y;
									i3 = rectangle.x;
									i4 = rectangle.y + rectangle.height;
								
								}else{
									i1 = rectangle.x;
									i2 = rectangle.y + rectangle.height;
									i3 = rectangle.x + rectangle.width;
									i4 = rectangle.y;
							}						
						}
						break;
						
						case TOP:{
							//intersection with the top boundary for positive and negative gradient
							double c = 0;
							double d = 0;
							double p1 = 0;
							double test1 = 0;
							double p = 0;
							
							if (sign == 1){
								c = angle - 90;
							}else{
								c= angle - 270;
							}
							
							d = Math.toRadians(c);
							// p is the hit point's distance left of the right edge along the top
							// edge, and L shifts inward from that right edge.
							p1 = rectangle.height/2 * Math.tan(d);
							p = rectangle.width/2 - p1;
	
							double theta = Math.toRadians(90-c);					
							test1 = p * Math.cos(theta);
	
							double K = (test1 * test1) / p;
							double L = p - K;
							double N = Math.sqrt(K * L);
							
							if (sign == 1){		
								i1 = rectangle.x + rectangle.width - (float)L;
								i2 =  rectangle.y - (float)N;
								i3 = rectangle.x + (float)L;
								i4 = rectangle.y + rectangle.height + (float)N;
							}else{
								i1 = rectangle.x + (float)L;
								i2 = rectangle.y + rectangle.height + (float)N;
								i3 = rectangle.x + rectangle.width - (float)L;
								i4 =  rectangle.y - (float)N;
							}
						}
						break;				
					}
				}	
				
				// The gradient is not cyclic, so points beyond either end keep that end's color.
				// Because the ends project the corners, the whole rectangle spans the full color
				// range.
				GradientPaint gp = new GradientPaint(i1, i2, startColor, i3, i4, endColor);
			
				this.linearPaint = gp;
				
				this.paint = this.linearPaint;
				break;
			
			case 1: // Radial gradient	
				if (colorMode == 0){
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color (endRgb, true);
				}else{
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color(altRgb, true);
				}
				
				// The center is placed by percent, so centerX 25 on a rectangle at x 0 with width
				// 200 gives x = 50. Values outside 0 to 100 put the center outside the rectangle.
				Point2D.Float center = new Point2D.Float(rectangle.x + (rectangle.width / 100.0f) * centerX, rectangle.y + (rectangle.height / 100.0f) * centerY);
				// The radius reaches the farthest corner. For a 200x100 rectangle centered at (50,
				// 50) it is sqrt(150² + 50²) ≈ 158.1, so the end color lands exactly on that
				// corner.
				float radius = (float)GradientFill.maxCornerDistance(rectangle, center);
				
				  
				float[] dist = {0.0f, 1.0f};
				Color[] colors = {startColor, endColor};
		
				// RadialGradientPaint rejects a radius that is not positive, so a zero-size
				// rectangle whose center is on its only point throws IllegalArgumentException.
				RadialGradientPaint rgp = new RadialGradientPaint(center, radius, dist, colors);
				
				this.radialPaint = rgp;
				
				this.paint = this.radialPaint;
				
				break;
			
			case 2: // Reflected linear gradient from the border to the center
				
				if (colorMode == 0)
				{
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color(endRgb, true);
				}
				else
				{
					this.startColor = new Color (startRgb, true);
					this.endColor = new Color(altRgb, true);
				}
				
				//Compute Paint/Gradient corner points

				 i1 = (rectangle.x);
				 // i1 to i4 and intersectionPoint are declared in case 0 but share the switch
				 // block's scope, so this case must assign them before it reads them.
				 i2 = (rectangle.y + rectangle.height / 2);
				
				
				
				
				intersectionPoint = -1;
				
				
				
				// direct horizontal or vertical
				if (angle == 0 || angle == 180 || angle == 360){
					// Only the start point is chosen here, because the paint mirrors at the
					// center; 180 therefore uses the same left-middle start as 0.
					i1 = rectangle.x;
					i2 = (rectangle.y + rectangle.height / 2);
									
				}else if ((angle > 0 && angle < 90) || (angle > 180 && angle < 270)){
					//Gradient Left Bottom corner <-> Right Top corner
					
					int sign = 00;

					if (angle > 0 && angle < 90){
						sign = 1;
					}else{
						sign = -1;
					}
					
					double gradAngle = 0;
					
					if (sign == 1){
						gradAngle = 180 + angle;
					}else{
						gradAngle = angle;
					}
					double temp  = Math.max(rectangle.height, rectangle.width);
					
					double q = rectangle.getCenterX() + temp * Math.cos(Math.toRadians(gradAngle));
					double r = rectangle.getCenterY() + temp * Math.sin(Math.toRadians(gradAngle));
					
					Line2D test = new Line2D.Double(rectangle.getCenterX(), rectangle.getCenterY(), q, r);
					
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x,rectangle.y+rectangle.height)){
						intersectionPoint = LEFT;
					}	
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x+rectangle.width,rectangle.y)){
						intersectionPoint = TOP;
					}

					if(test.contains(rectangle.x, rectangle.y)){
						intersectionPoint = RIGHT;
					}

					switch (intersectionPoint){
					case LEFT:{	
						
						double c = 0;
						double d = 0;
						double p1 = 0;
						double test1 = 0;
						double p = 0;
						
						if (sign == 1){
							c = angle;
						}else{
							c= angle - 180;
						}
						
						d = Math.toRadians(c);
						
						p1 = rectangle.width/2 * Math.tan(d);
						p = rectangle.height/2 - p1;

						test1 = p * Math.cos(Math.toRadians(90-c));

						double K = (test1 * test1) / p;
						double L = p - K;
						double N = Math.sqrt(K * L);
						
						// The start comes from the same projection as in the linear case, and both
						// signs use it, since the mirrored paint looks the same in either
						// direction.
						i1 = rectangle.x - (float)N;
						i2 = rectangle.y + (float)L;
					}
						break;
						
					case RIGHT:{
						i1 = rectangle.x;
						i2 = rectangle.y;
						}
						break;
						
					case TOP:{
						double c = 0;
						double d = 0;
						double p1 = 0;
						double test1 = 0;
						double p = 0;
						double K = 0;
						
						if (sign == 1){
							c = angle;
						}else{
							c= angle - 180;
						}
						
						d = Math.toRadians(c);
						p1 = rectangle.height/2 / Math.tan(d);
						p = rectangle.width/2 - p1;

						test1 = p * Math.cos(Math.toRadians(90-c));

						K = (test1 * test1) / p;
						double L = p - K;
						double N = Math.sqrt(K * L);
						
						// Both signs take the same projected top-left point.
						if (sign == 1){		
							i1 = rectangle.x + (float)K;
							i2 = rectangle.y - (float)N;						
						}else{
							i1 = rectangle.x + (float)K;
							i2 = rectangle.y - (float) N;							
						}
						
					}
						break;
					}			
				}else if (angle == 90 || angle == 270){
					// Vertical gradient
					i1 = rectangle.x + rectangle.width/2;
					// Both 90 and 270 start at the top middle.
					i2 = rectangle.y;
				}			
	
					
					
					if (((angle > 90) && (angle < 180)) || ((angle > 270) && (angle < 360))){
					//Gradient Left Top corner <-> Right Bottom corner
				
					int sign = 00;	
					if (angle > 90 && angle < 180){
						sign = 1;
					}else{
						sign = -1;
					}
				
					double gradAngle = 0;
					
					if (sign == 1){
						gradAngle = 180 + angle;
					}else{
						gradAngle = angle;
					}
					double temp  = Math.max(rectangle.height, rectangle.width);
					
					double q = rectangle.getCenterX() +temp * Math.cos(Math.toRadians(gradAngle));
					double r = rectangle.getCenterY() + temp * Math.sin(Math.toRadians(gradAngle));
					
					Line2D test = new Line2D.Double(rectangle.getCenterX(), rectangle.getCenterY(), q, r);
					
					if(test.intersectsLine(rectangle.x + rectangle.width, rectangle.y, rectangle.x + rectangle.width,rectangle.y+rectangle.height)){
						intersectionPoint = LEFT;
					}
					
					if(test.intersectsLine(rectangle.x, rectangle.y, rectangle.x+rectangle.width,rectangle.y)){
						intersectionPoint = TOP;
					}

					if(test.contains(rectangle.x + rectangle.width, rectangle.y)){
						intersectionPoint = RIGHT;
					}

					
					switch (intersectionPoint){				
						case LEFT:{
							//intersection with the right boundary for positive and negative gradient
							double c = 0;
							double d = 0;
							double p1 = 0;
							double test1 = 0;
							double p = 0;
							
							if (sign == 1){
								c = angle - 90;
							}else{
								c= angle - 270;
							}
							
							d = Math.toRadians(c);
							p1 = rectangle.width/2 / Math.tan(d);
							p = rectangle.height/2 - p1;
	
							double theta = Math.toRadians(90-c);					
							test1 = p * Math.cos(theta);
	
							double K = (test1 * test1) / p;
							double L = p - K;
							double N = Math.sqrt(K * L);
							
							// This is the projected top-right corner, the same start the linear
							// case uses for sign 1.
							i1 = rectangle.x + rectangle.width + (float)N;
							i2 = rectangle.y + (float)K;
						}
						break;
						
						case RIGHT:{
							i1 = rectangle.x + rectangle.width;
							i2 = rectangle.y;
						}
						break;
						
						case TOP:{
							//intersection with the top boundary for positive and negative gradient
							double c = 0;
							double d = 0;
							double p1 = 0;
							double test1 = 0;
							double p = 0;
							
							if (sign == 1){
								c = angle - 90;
							}else{
								c= angle - 270;
							}
							
							d = Math.toRadians(c);
							p1 = rectangle.height/2 * Math.tan(d);
							p = rectangle.width/2 - p1;
	
							double theta = Math.toRadians(90-c);					
							test1 = p * Math.cos(theta);
	
							double K = (test1 * test1) / p;
							double L = p - K;
							double N = Math.sqrt(K * L);
							
							i1 = rectangle.x + rectangle.width - (float)L;
							i2 =  rectangle.y - (float)N;
						}
						break;					
					}
				}
					// The end point is always the rectangle's center, computed with integer
					// halves.
					i3 = rectangle.x+ rectangle.width/2;
					i4 = rectangle.y + rectangle.height/2;
				
				// With cyclic true the colors repeat in mirror order past the center. For 100x100
				// at angle 0, x = 0 gets the start color, x = 50 the end color, and x = 100 the
				// start color again.
				GradientPaint gp2 = new GradientPaint(i1, i2, startColor, i3, i4, endColor, true);
			
				this.linearPaint = gp2;
				
				this.paint = this.linearPaint;
				
				break;
		}

		// The same object is also kept in paint and in linearPaint or radialPaint.
		return paint;
	}
	
	/// <summary>
	/// Computes the maximum distance from a given point to the corners of a rectangle.
	/// </summary>
	private static double maxCornerDistance(Rectangle r, Point2D point)
	{
		// Squared distances are compared, and the square root is taken only once, at the end.
		// Since the square root keeps the order, the maximum is unchanged.
		double[] dist = new double[4];
		dist[0] = GradientFill.sqrdist(new Point2D.Double(r.x, r.y), point);
		dist[1] = GradientFill.sqrdist(new Point2D.Double(r.x + r.width, r.y), point);
		dist[2] = GradientFill.sqrdist(new Point2D.Double(r.x + r.width, r.y + r.height), point);
		dist[3] = GradientFill.sqrdist(new Point2D.Double(r.x, r.y + r.height), point);

		return Math.sqrt(Math.max(dist[0], Math.max(dist[1], Math.max(dist[2], dist[3]))));
	}

	/// <summary>
	/// Computes the squared distance between two points.
	/// </summary>
	private static double sqrdist(Point2D p, Point2D q)
	{
		double xd = p.getX() - q.getX();
		double yd = p.getY() - q.getY();

		return xd * xd + yd * yd;
	}	

	
	/**
	 * Creates a Paint object according to the values of this instance.
	 * @param polygon Polygon to determine paint area.
	 */
	@Override
	public Paint createPaintFromPoints(Point[] polygon)
	{
		Rectangle rectangle = new Rectangle();

		//Find the points with the extreme x and y values
		Point downPoints = new Point();
		Point upPoints = new Point(); 
		Point leftPoints = new Point(); 
		Point rightPoints = new Point(); 
		
		int size = polygon.length;
		
		// All four extremes start at the first point, so an empty array throws
		// ArrayIndexOutOfBoundsException.
		downPoints = upPoints = leftPoints = rightPoints = polygon[0];
		
		// The comparisons are strict, so on ties the earliest point keeps each extreme.
		for (int i = 1; i < size; ++i)  
		{  		
			if (upPoints.y>polygon[i].y){ 
				upPoints = polygon[i];
			} 
			if (downPoints.y<polygon[i].y) { 
				downPoints = polygon[i];
			} 
			if (leftPoints.x > polygon[i].x) { 
				leftPoints = polygon[i]; 
			} 
			if (rightPoints.x<polygon[i].x) {
				rightPoints = polygon[i]; 		
			} 
		} 

		// For the points (10,5), (40,20) and (25,50) this gives x 10, y 5, width 30 and height 45.
		rectangle.height = downPoints.y-upPoints.y;				
		rectangle.width = rightPoints.x - leftPoints.x;

		rectangle.x = leftPoints.x;
		rectangle.y = upPoints.y;
		
		// The bounding box goes to createPaint, so the fill is fitted to the polygon's extent, not
		// to its outline.
		return createPaint(rectangle);
	}

}
