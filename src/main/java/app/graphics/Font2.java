/*
 * AWT font that also records underline and strikethrough bits packed into the same style int as
 * bold and italic.
 */
package app.graphics;

import java.awt.Font;

public final class Font2 extends Font
{
	public static final short UNDERLINE = 0x0004;
	public static final short STRIKETHROUGH = 0x0008;

	private static final long serialVersionUID = 1L;
	
	private int styleBits = 0;
	
	/**
	 * These public flags are separate from styleBits. isUnderlined and isStrikethrough read only
	 * styleBits.
	 */
	public boolean bold = false;
	public boolean italic = false; 
	public boolean underline = false;
	public boolean strikeout = false;

	public FontName toFontName()
	{
		return new FontName(getName());
	}

	/**
	 * Passes only PLAIN, BOLD and ITALIC to the AWT constructor. For example, BOLD|UNDERLINE (1|4
	 * = 5) passes 1 to Font, while the full 5 stays in styleBits.
	 */
	private static int baseStyle(int style)
	{
		return style & (PLAIN | BOLD | ITALIC);
	}

	public Font2(String fontName, int style, int size)
	{
		super(fontName, baseStyle(style), size);
		this.styleBits = style;
	}

	public boolean isUnderlined()
	{
		return (styleBits & UNDERLINE) != 0;
	}

	public boolean isStrikethrough()
	{
		return (styleBits & STRIKETHROUGH) != 0;
	}
}
