package drawing;

import app.graphics.Font2;

import java.awt.Font;

/**
 * Converts the font and alignment flags of the wire format.
 */
final class TextStyles
{
	private TextStyles()
	{
	}

	/**
	 * Wire font flags (see FontStyleFlag: italic 1, bold 2, underline 4, strike-out 8) to the
	 * style bits of Font2 (Font.BOLD, Font.ITALIC, Font2.UNDERLINE, Font2.STRIKETHROUGH).
	 */
	static int toFontStyle(int flags)
	{
		int style = Font.PLAIN;
		if ((flags & FontStyleFlag.Italic.getValue()) != 0)
			style |= Font.ITALIC;
		if ((flags & FontStyleFlag.Bold.getValue()) != 0)
			style |= Font.BOLD;
		if ((flags & FontStyleFlag.Underline.getValue()) != 0)
			style |= Font2.UNDERLINE;
		if ((flags & FontStyleFlag.StrikeOut.getValue()) != 0)
			style |= Font2.STRIKETHROUGH;
		return style;
	}

	/**
	 * Horizontal part of the wire alignment: 0 left, 1 centre, 2 right (bits 4 and 8 are the
	 * vertical alignment).
	 */
	static int toAlignment(short alignment)
	{
		return alignment & 0x03;
	}
}
