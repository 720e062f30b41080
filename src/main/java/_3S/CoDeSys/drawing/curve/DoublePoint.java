/*
 * Immutable pair of double coordinates, turned into fixed point by FixedPoint.
 */
package _3S.CoDeSys.drawing.curve;

final class DoublePoint {

	
	
	private final double x;
	private final double y;
	
	
	DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
	
	double getX() {
		return this.x;
	}
	
	double getY() {
		return this.y;		
	}
	
}
