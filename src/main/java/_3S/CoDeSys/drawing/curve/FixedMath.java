package _3S.CoDeSys.drawing.curve;

/**
 * Fixed-point helpers with SHIFT fractional bits.
 */
final class FixedMath {
	private FixedMath() {
		super();
	}
	static final int SHIFT = 6;
	/**
	 * Equals 1/64, one fixed-point step at SHIFT 6.
	 */
	static final double EPSILON = 0.015625;	
	
	static int midpoint(int x, int y) {
		// The arithmetic shift floors toward negative infinity: midpoint(-3, 0) is -2. A sum
		// beyond the int range overflows before the shift.
		return ((x+y) >> 1);
	}
	
	/**
	 * Example: a=64 (1.0), b=128 (2.0), t=0.5 gives 1.5 * 64 = 96. The cast truncates toward zero.
	 */
	static int lerp(int a, int b, double t) {
		return (int)((((1.0 - t) * toDouble(a) + t * toDouble(b)) * 64.0 ));
	}
	
	static double toDouble(int i) {
		return i / 64.0;
	}
	
	static float toFloat(int i) {
		return i / 64.0F;
	}
	
	static int toFixedFloor(int i) {
		return (i >> SHIFT);
	}
	
	static int fromDouble(double i) {
		return (int)(i * 64.0);
	}	
	
	static int fromInt(int i) {
		return (i << SHIFT);
	}	
	
	static String toText(int i) {
		return Double.toString(toDouble(i));
	}
	
	
}
