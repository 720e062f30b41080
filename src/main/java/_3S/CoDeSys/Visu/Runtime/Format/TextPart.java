/*
 * Literal text from the format string, including the single '%' produced for "%%", returned
 * unchanged for any argument.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

final class TextPart extends FormatElement {
	private final String text;

	public TextPart(String stText) {
		if (stText == null) {
			throw new NullPointerException("stText");
		}
		text = stText;
	}

	@Override
	public String format(Object obj) {
		return text;
	}
}
