package _3S.CoDeSys.drawing.button;

import java.awt.Color;

/**
 * Computes the colors of gradients for rendering the buttons.
 * Uses the HLS color space for the calculation of the colors.
 * 
 */
final class GradientPalette
{
	private final Color[] shadeColors;
	private final Color[] highlightColors;

	/* ---------------------------------------------------------------------------- */

	GradientPalette(final int paletteSize, final int baseColor)
	{
		// Both arrays hold paletteSize entries. A size of 0 would leave them empty, and
		// getShadeColor(0) would throw.
		this.shadeColors = new Color[paletteSize];
		this.highlightColors = new Color[paletteSize];
		final HslValues valuesHLS = this.rgbToHsl(baseColor);
		// The names follow HslValues' slots: l holds the hue and h holds the lightness, both from
		// 0 to 255.
		final short l = valuesHLS.getLightness();
		final short s = valuesHLS.getSaturation();
		final short h = valuesHLS.getHue();

		for (int i = 0; i < paletteSize; i++)
		{
			// highlight colors get lighter towards the outside, shade colors darker
			final short lightnessHighlight = roundToShort(h + ((i + 1) * (128 - (h / 2))) / paletteSize);
			this.highlightColors[paletteSize - i - 1] = this.toColor(l, s, lightnessHighlight);
			// The shade runs from h/3 upward. For h=100 and size 4, i=0 gives 33 and i=3 gives
			// 33+600/12=83, so index 0 is the darkest.
			final short lightnessShadow = roundToShort(h / 3 + 2 * i * h / (3 * paletteSize));
			this.shadeColors[i] = this.toColor(l, s, lightnessShadow);
		}
	}

	/* ---------------------------------------------------------------------------- */

	/**
	 * Converts HLS to RGB.
	 * 
	 * @param lightness
	 * @param saturation
	 * @param hue
	 */
	private int hslToRgb(final short lightness, final short saturation, final short hue)
	{
		// The first argument is read as hue and the third as lightness, matching the slots
		// rgbToHsl fills.
		final short r, g, b;
		// Change integers to floating point
		final float fH = lightness / 255.0f;
		final float fS = saturation / 255.0f;
		final float fL = hue / 255.0f;
		// Conversion from HLS to RGB
		float temp1 = 0;
		float temp2 = 0;
		int i = 0;
		int j = 0;
		int k = 0;
		// Zero saturation gives grey, with every channel equal to the third argument, unscaled.
		if (saturation == 0)
		{
			r = b = g = hue;
		}
		else
		{
			if (fL < 0.5)
				temp2 = fL * (1.0f + fS);
			else
				temp2 = fL + fS - fL * fS;
			temp1 = 2.0f * fL - temp2;
			r = roundToShort(255.0f * this.hueToChannel(temp1, temp2, fH + 1.0f / 3.0f)); // RED
			g = roundToShort(255.0f * this.hueToChannel(temp1, temp2, fH)); // GREEN
			b = roundToShort(255.0f * this.hueToChannel(temp1, temp2, fH - 1.0f / 3.0f)); // BLUE
		}

		// Return the values as RGB integer
		return (r << 16) + (g << 8) + b;
	}

	/* ---------------------------------------------------------------------------- */

	/**
	 * Converts RGB to HLS.
	 * 
	 * @param rgb integer coded color.
	 * @return the HLS values.
	 */
	private HslValues rgbToHsl(final int rgb)
	{
		/* Change integers to floating point. */
		final float r2 = ((rgb & 0x00FF0000) >> 16) / 255.0f;
		final float g2 = ((rgb & 0x0000FF00) >> 8) / 255.0f;
		final float b2 = (rgb & 0x000000FF) / 255.0f;
		/* calculate lightness */
		float l;
		/* calculate hue */
		float h = 0.0f;
		final float mx = Math.max(Math.max(r2, g2), b2);
		final float mn = Math.min(Math.min(r2, g2), b2);
		final float diff = mx - mn;
		l = (mx + mn) / 2.0f;
		/* calculate saturation */
		float s;
		// Grey input has no hue, so hue and saturation are both 0.
		if (diff == 0)
		{
			s = 0.0f;
			h = 0.0f;
		}
		else
		{
			if (l < 0.5)
				s = diff / (mx + mn);
			else
				s = diff / (2.0f - mx - mn);
			final float delr = ((mx - r2) / 6.0f + diff / 2.0f) / diff;
			final float delg = ((mx - g2) / 6.0f + diff / 2.0f) / diff;
			final float delb = ((mx - b2) / 6.0f + diff / 2.0f) / diff;
			if (r2 == mx)
				h = delb - delg;
			else if (g2 == mx)
				h = 1.f / 3.f + delr - delb;
			else if (b2 == mx)
				h = 2.f / 3.f + delg - delr;
			// Wraps the hue back into the range 0 to 1.
			if (h < 0.0f)
				h = h + 1.0f;
			if (h > 1.0f)
				h = h - 1.0f;
		}
		// change to integers for return value
		final HslValues valuesHLS = new HslValues();
		// The hue goes into the lightness slot and the lightness into the hue slot. hslToRgb reads
		// them back in the same positions.
		valuesHLS.setLightness(roundToShort(h * 255));
		valuesHLS.setSaturation(roundToShort(s * 255));
		valuesHLS.setHue(roundToShort(l * 255));
		return valuesHLS;
	}

	/* ---------------------------------------------------------------------------- */

	int getSize()
	{
		assert this.shadeColors.length == this.highlightColors.length;
		return this.shadeColors.length;
	}

	/* ---------------------------------------------------------------------------- */

	/**
	 * Converts HLS values to AWT Color.
	 * 
	 * @param lightness
	 * @param saturation
	 * @param hue
	 */
	private Color toColor(final short lightness, final short saturation, final short hue)
	{
		/* alpha will be ignored here */
		final int rgb2 = this.hslToRgb(lightness, saturation, hue);
		return new Color(rgb2 | 0xff000000);
	}

	/* ---------------------------------------------------------------------------- */

	Color getShadeColor(final int ordinal)
	{
		return this.shadeColors[ordinal];
	}

	/* ---------------------------------------------------------------------------- */

	Color getHighlightColor(final int ordinal)
	{
		return this.highlightColors[ordinal];
	}

	/* ---------------------------------------------------------------------------- */

	/**
	 * Converts a color from HSL to one RGB channel (one of "r", "g", "b").
	 * 
	 * @param fVal1 first intermediate value of the conversion.
	 * @param fVal2 second intermediate value of the conversion.
	 * @param fHue hue, shifted for the requested channel.
	 * @return the channel value between 0 and 1.
	 */
	private float hueToChannel(final float fVal1, final float fVal2, final float fHue)
	{
		float h = fHue;
		/* channel of rgb */
		float f = 0.0f;
		if (h < 0.0f)
			h += 1.0f;
		if (h > 1.0f)
			h -= 1.0f;
		// Picks the segment by sixths of the hue circle after wrapping the hue into 0 to 1.
		if ((6.0f * h) < 1)
			f = fVal1 + (fVal2 - fVal1) * 6.0f * h;
		else if ((2.0f * h) < 1)
			f = fVal2;
		else if ((3.0f * h) < 2)
			f = fVal1 + (fVal2 - fVal1) * ((2.0f / 3.0f) - h) * 6.0f;
		else
			f = fVal1;
		return f;
	}

	/* ---------------------------------------------------------------------------- */

	private short roundToShort(final float value)
	{
		// Adds 0.5 and truncates, so 127.5 becomes 128. Values between -0.5 and 0 give 0.
		return (short) (value + 0.5);
	}

}
