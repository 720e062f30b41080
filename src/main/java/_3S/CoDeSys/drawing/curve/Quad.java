/*
 * Holds the four control points of a cubic Bezier curve in fixed point and supports adaptive
 * flattening. subdivide splits the curve at its midpoint, keeping the first half in place and
 * returning the second. maxError measures how far the inner points lie from the chord v0-v3, which
 * TriangleFill compares against its limit. v0 is final, while v1 to v3 change on each split.
 */
package _3S.CoDeSys.drawing.curve;

final class Quad {
	
	private final FixedPoint v0;
	private FixedPoint v1;
	private FixedPoint v2;
	private FixedPoint v3;
	
	
	
	static Quad copy(Quad ref) {
		return new Quad(ref.v0, ref.v1, ref.v2, ref.v3);
	}
	
	
	Quad(FixedPoint v0, FixedPoint v1, FixedPoint v2, FixedPoint v3) {
		this.v0	= v0;					
		this.v1 = v1;						
		this.v2 = v2;						
		this.v3 = v3;
	}
	
	// Splits the curve in half: this quad keeps the first half,
	// the returned quad is the second half.
	Quad subdivide() {
		// Midpoint construction: p4 to p6 halve the three control edges, p7 and p8 halve those,
		// and p9 is the curve point at t = 0.5.
		FixedPoint p4 = FixedPoint.average(this.v0,this.v1);
		FixedPoint p5 = FixedPoint.average(this.v1,this.v2);
		FixedPoint p6 = FixedPoint.average(this.v2,this.v3);
		FixedPoint p7 = FixedPoint.average(p4, p5);
		FixedPoint p8 = FixedPoint.average(p5, p6);
		FixedPoint p9 = FixedPoint.average(p7, p8);
		
		// The second half must be built before the fields are overwritten, because it needs the
		// old v3.
		Quad q = new Quad(p9, p8, p6, v3);
		this.v1 = p4;
		this.v2 = p7;
		this.v3 = p9;
		return q;
	}
	
	// Largest distance of the inner points v1 and v2 from the line v0-v3.
	double maxError() {
		double maxError = 0.0;
		
		
		// TODO: Vergleich bei Flatness einfügen
		float x0 = FixedMath.toFloat(this.v0.getX()); 
		float y0 = FixedMath.toFloat(this.v0.getY());
		float x1 = FixedMath.toFloat(this.v1.getX());
		float y1 = FixedMath.toFloat(this.v1.getY());
		float x2 = FixedMath.toFloat(this.v2.getX());
		float y2 = FixedMath.toFloat(this.v2.getY());
		float x3 = FixedMath.toFloat(this.v3.getX());
		float y3 = FixedMath.toFloat(this.v3.getY());
		
		// If v0 and v3 lie within one fixed step of each other, there is no line to measure
		// against, so the Manhattan distance from v0 is used instead: v1 at (1,1) from (0,0) gives
		// 2.
		if ((Math.abs(x0 - x3) < FixedMath.EPSILON) && 	(Math.abs(y0 - y3) < FixedMath.EPSILON)) {
			float dist10 = Math.abs(x1 - x0) + Math.abs(y1 - y0);
			float dist20 = Math.abs(x2 - x0) + Math.abs(y2 - y0);
			maxError = (dist20 > dist10) ? dist20 : dist10;
		} else {			
		
			double dy = y0 - y3;
			double dx = x3 - x0;
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			// The chord satisfies dy*x + dx*y = cross, so dividing the residual by len gives the
			// perpendicular distance. Example: v0=(0,0), v3=(4,0), v1=(1,2) gives dy=0, dx=4,
			// cross=0, and |4*2|/4 = 2.
			double cross = x3 * y0 - x0 * y3;
			float distot1 = (float) Math.abs((dy * x2 + dx * y2 - cross)) / len;
			float distot2 = (float) Math.abs((dy * x1 + dx * y1 - cross)) / len;
			maxError = (distot1 > distot2) ? distot1 : distot2;				
		}		
		
		
		return maxError;
	}
	
	FixedPoint getV3() {
		return this.v3;
	}

	
	@Override
	public String toString() {
		return "[" + this.v0.toString() + this.v1.toString() + this.v2.toString() + this.v3.toString() + "]";	
	}

}
