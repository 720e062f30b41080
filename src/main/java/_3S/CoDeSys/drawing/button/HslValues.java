/*
 * Carries three short values between GradientPalette.rgbToHsl and the palette constructor. No
 * range is checked, and each value stays zero until its setter is called.
 */
package _3S.CoDeSys.drawing.button;

/** Transfer objects for HSL values. */
final class HslValues
{
	private short lightness;
	private short saturation;
	private short hue;

	/* ---------------------------------------------------------------------------- */

	short getHue()
	{
		return hue;
	}

	short getLightness()
	{
		return lightness;
	}

	short getSaturation()
	{
		return saturation;
	}

	/* ---------------------------------------------------------------------------- */

	void setHue(final short hue)
	{
		this.hue = hue;
	}

	void setLightness(final short lightness)
	{
		this.lightness = lightness;
	}

	void setSaturation(final short saturation)
	{
		this.saturation = saturation;
	}

}
