/*
 * Immutable integer point. The first constructor argument becomes x and the second becomes y.
 */
package app.graphics;

public final class Point2
{
	private int x = 0;
	private int y = 0;

	public Point2(int e1, int e2)
	{
		x = e1;
		y = e2;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
