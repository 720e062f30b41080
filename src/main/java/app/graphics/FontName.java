/*
 * Carries a font name. Its package-private constructor limits creation to app.graphics code such
 * as Font2.toFontName.
 */
package app.graphics;

public class FontName
{
	private String name = null;

	FontName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}
}
