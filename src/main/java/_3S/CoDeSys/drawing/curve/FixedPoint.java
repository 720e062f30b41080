/*
 * Immutable point with fixed-point int coordinates (64 units per whole unit). It can be built from
 * doubles, a DoublePoint or raw fixed values, and its static helpers give the midpoint or a linear
 * interpolation of two points for curve subdivision.
 */
package _3S.CoDeSys.drawing.curve;

final class FixedPoint {

	private final int x;
	private final int y;
	
	

	/**
	 * Each coordinate is floored through FixedMath.midpoint, so averaging 1 and 2 gives 1.
	 */
	static FixedPoint average(FixedPoint p1, FixedPoint p2) {
		int x = FixedMath.midpoint(p1.x, p2.x);
		int y = FixedMath.midpoint(p1.y, p2.y);
		return new FixedPoint(x, y);		
	}
	
	static FixedPoint interpolate(FixedPoint p1, FixedPoint p2, double factor) {
		int x = FixedMath.lerp(p1.x, p2.x, factor);
		int y = FixedMath.lerp(p1.y, p2.y, factor);
		return new FixedPoint(x, y);		
	}
	

	
	/**
	 * The int cast truncates toward zero: 0.5 becomes 32, and -0.01 becomes 0 rather than -1.
	 */
	FixedPoint(double x, double y) {
		this.x = (int)(x * 64.0);
		this.y = (int)(y * 64.0);
	}
	
	
	FixedPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	FixedPoint(DoublePoint p) {
		this.x = (int)(p.getX() * 64.0);
		this.y = (int)(p.getY() * 64.0);
	}
	
	@Override
	public String toString() {
		return "(" + Double.toString(FixedMath.toDouble(this.x)) + ", " + Double.toString(FixedMath.toDouble(this.y)) + ")";		
	}

	
	int  getX() {
		return this.x;
	}
	
	int getY() {
		return this.y;
	}

	
}
