/*
 * Holds a millisecond count and returns a new Brush carrying it on each toTimeSpan call.
 */
package app.graphics;

public final class Color2
{
	private long millis;

	public Color2(long millis)
	{
		this.millis = millis;
	}

	public Brush toTimeSpan()
	{
		return new Brush(millis);
	}
}
