package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Rectangle;

/**
 * Command with a bounding rectangle in controller coordinates.
 */
abstract class BaseShape extends Command
{
	protected Rectangle bounds;

	/**
	 * Rectangle spanned by two opposite corners, in any order.
	 */
	static Rectangle rectangleFromCorners(int x1, int y1, int x2, int y2)
	{
		return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	public void setBounds(Rectangle bounds)
	{
		this.bounds = bounds;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	/**
	 * A copy of the bounds in device coordinates: mapped when the context is a CoordinateMapper.
	 */
	public Rectangle computeRectangle(DrawContext context)
	{
		if (context instanceof CoordinateMapper)
		{
			return ((CoordinateMapper)context).transformRect(new Rectangle(bounds));
		}
		return new Rectangle(bounds);
	}

	@Override
	public String toString()
	{
		return "Bounds: " + bounds;
	}
}
