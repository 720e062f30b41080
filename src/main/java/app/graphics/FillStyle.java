/*
 * Wraps an AWT Color and counts it as transparent whenever its alpha is below 255, since only full
 * alpha reports OPAQUE.
 */
package app.graphics;

import java.awt.Color;

public final class FillStyle
{
	private Color color = null;

	public FillStyle(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public boolean isTransparent()
	{
		return color.getTransparency() != Color.OPAQUE;
	}
}
