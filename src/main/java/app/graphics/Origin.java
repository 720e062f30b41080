/*
 * Shared origin object. getX and getY return 0 whatever the public x and y fields hold.
 */
package app.graphics;

public class Origin
{
	public static Origin ORIGIN = new Origin();

	static
	{
		ORIGIN.x = 0;
		ORIGIN.y = 0;
	}

	public int x;
	public int y;

	public int getX()
	{
		return 0;
	}

	public int getY()
	{
		return 0;
	}
}
