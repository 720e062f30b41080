/*
 * Immutable width and height pair. The constructor takes width first, then height.
 */
package app.graphics;

public final class Size
{
	private int width = 0, height = 0;

	public Size(int wid, int hei)
	{
		this.width = wid;
		this.height = hei;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
