/*
 * Describes a stroke either as a paint with a width or as a span with a width, plus flags set by
 * the caller. The Color constructors wrap the color in a new FillStyle. Every constructor without
 * an explicit width uses a width of 1.
 */
package app.graphics;

import java.awt.Color;

public final class LineStyle
{
	/**
	 * The cap and join codes use distinct values from 0 to 5, so one int can hold any of them
	 * without clashing.
	 */
	public static final int CAP_BUTT = 0;
	public static final int CAP_ROUND = 1;
	public static final int CAP_SQUARE = 2;
	public static final int JOIN_MITER = 3;
	public static final int JOIN_ROUND = 4;
	public static final int JOIN_BEVEL = 5;

	public static final int DEFAULT_WIDTH = 1;
	
	private final FillStyle paint;
	private long span = 0;
	private int width = DEFAULT_WIDTH;
	private int flags = 0;

	public short lineStyle = 0;

	public LineStyle(FillStyle paint)
	{
		this(paint, DEFAULT_WIDTH);
	}

	public LineStyle(FillStyle paint, int width)
	{
		this.paint = paint;
		this.width = width;
	}

	public LineStyle(Color color)
	{
		this(new FillStyle(color), DEFAULT_WIDTH);
	}

	public LineStyle(Color color, int width)
	{
		this(new FillStyle(color), width);
	}

	/**
	 * This form leaves paint null, so getPaint returns null for span-based styles.
	 */
	public LineStyle(long span, int width)
	{
		this.span = span;
		this.width = width;
		this.paint = null;
	}

	public FillStyle getPaint()
	{
		return paint;
	}

	public int getWidth()
	{
		return width;
	}
	
	public int getFlags()
	{
		return flags;
	}
	
	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	/**
	 * Builds a new Brush from the stored span on each call. With the paint-based constructors the
	 * span stays 0.
	 */
	public Brush getSpan()
	{
		return new Brush(span);
	}

	public float getWidthAsFloat()
	{
		return width;
	}
}
