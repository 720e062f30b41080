/*
 * Mutable pair of public height and width fields, both starting at 0.
 */
package app.graphics;

public class Position
{
	public int height = 0;
	public int width = 0;
}
