/*
 * Renders %s. The argument's toString is cut to the precision when it is non-negative, then padded
 * to the width on the right when left aligned or on the left otherwise, using '0' when flag bit 16
 * is set.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

final class PaddedString extends FormatPartBase {
	private final int width;
	private int flags = 0;
	private final int precision;

	PaddedString(int nWidth, int nPrecision, int nFlags, int nIndex) {
		super(nIndex);
		width = nWidth;
		flags = nFlags;
		precision = nPrecision;
	}

	@Override
	public String format(Object argument) {
		// A null argument gives "<null>", with no padding or truncation.
		if (null == argument)
			return "<null>";
		String tmp = argument.toString();
		// The precision stays Integer.MIN_VALUE when absent, so "%s" is not cut, while "%.3s" of
		// "abcdef" gives "abc".
		if (precision >= 0) {
			tmp = tmp.substring(0, Math.min(precision, tmp.length()));
		}
		if (width != Integer.MIN_VALUE) {
			// flag bit 1: left aligned
			if ((flags & 1) != 0) {
				tmp = padRight(tmp, width, paddingChar());
			} else {
				tmp = padLeft(tmp, width, paddingChar());
			}
		}
		return tmp;
	}

	private char paddingChar() {
		return (flags & 16) != 0 ? '0' : ' ';
	}

	private static String padRight(String stValue, int nWidth, char cPadding) {
		String tmp = stValue;
		int len = tmp.length();
		// A string already at or beyond the width is returned unchanged.
		while (len < nWidth) {
			tmp += cPadding;
			++len;
		}
		return tmp;
	}

	private static String padLeft(String stValue, int nWidth, char cPadding) {
		String tmp = stValue;
		int len = tmp.length();
		while (len < nWidth) {
			tmp = cPadding + tmp;
			++len;
		}
		return tmp;
	}
}
