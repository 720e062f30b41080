/*
 * Wraps a count of milliseconds. getMillisAsInt keeps only the low 32 bits, so values beyond
 * Integer.MAX_VALUE wrap around.
 */
package app.graphics;

public class Brush
{
	private long millis;

	public Brush()
	{
	}

	public Brush(long millis)
	{
		this.millis = millis;
	}

	public long getMillis()
	{
		return millis;
	}

	public int getMillisAsInt()
	{
		return (int) millis;
	}
}
