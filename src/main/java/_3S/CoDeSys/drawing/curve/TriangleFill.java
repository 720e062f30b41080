package _3S.CoDeSys.drawing.curve;

import java.awt.Polygon;
import java.util.Arrays;

/**
 * Flattens a cubic curve into polygon points, starting from the polygon's current last point.
 */
public final class TriangleFill {

	private static final double ERROR_LIMIT = 0.5;
	
	private final Polygon polygon= new Polygon();


	
	public TriangleFill() {
		super();
	}
		
	/**
	 * The three points are the curve's two control points and its end point, in plain units.
	 */
	public int rasterize(int xa, int ya, int xb, int yb, int xc, int yc) {
		DoublePoint p0 = new DoublePoint(xa, ya);
		DoublePoint p1 = new DoublePoint(xb, yb);
		DoublePoint p2 = new DoublePoint(xc, yc);
		// The polygon must already hold at least one point, otherwise reading the last point
		// throws.
		return fillTriangle(this.polygon, p0, p1, p2);
	}
	
	private int fillTriangle(Polygon polygon, DoublePoint v0, DoublePoint v1, DoublePoint v2) {
		int workCount = 0;
		int doneCount = 0;
		// Work list has a fixed size of 64: deep subdivision past 64 pending quads throws
		// ArrayIndexOutOfBoundsException. The done list grows as needed.
		Quad []doneList = new Quad[64];
		Quad []workList = new Quad[64];
		
		// the polygon's last point is the start of the curve
		int initialX = polygon.xpoints[polygon.npoints - 1]<< FixedMath.SHIFT;
		int initialY = polygon.ypoints[polygon.npoints - 1]<< FixedMath.SHIFT;
		FixedPoint f0 = new FixedPoint(initialX, initialY);
		FixedPoint f1 = new FixedPoint(v0);
		FixedPoint f2 = new FixedPoint(v1);
		FixedPoint f3 = new FixedPoint(v2);
		// Work list acts as a stack; the second half is pushed last, so it is handled first and
		// done quads end up in reverse order.
		Quad root = Quad.copy(new Quad(f0, f1, f2, f3));
		workList[workCount++] = root;
		
		
		while (workCount > 0) {
			workCount--;
            Quad q = workList[workCount];
            if (q.maxError() > ERROR_LIMIT) {
                Quad sub = q.subdivide();
                workList[workCount++] = q; // append both quads to work stack
                workList[workCount++] = sub;
            } else {
                if (doneCount == doneList.length) {
                    doneList = Arrays.copyOf(doneList, doneCount * 2);
                }
                doneList[doneCount++] = q; // quad fulfills error limit,
                                           // append it to done list
            }
			
		}
		
        // write done list back into result polygon
        int count = 0;
        // Reading the done list from the top reverses it again, so points are added in curve
        // order.
        while (doneCount > 0) {
            doneCount--;
            Quad q = doneList[doneCount];
            // Only each segment's end point is added; the start is the previous point. Shifting
            // floors, so -1 raw gives -1, not 0.
            polygon.addPoint(q.getV3().getX() >> FixedMath.SHIFT, q.getV3().getY() >> FixedMath.SHIFT);
            count++;
        }
		
        // Number of points appended to the polygon.
        return count;
	}
	
	
	
	public Polygon getPolygon() {
		return this.polygon;
	}

	
	public void addPoint(int x, int y)  {
		this.polygon.addPoint(x, y);
	}
	
}
