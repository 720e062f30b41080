/*
 * Splits a printf-style format string into an ordered array of parts. Literal text between matches
 * becomes a TextPart, and each spec found by the regular expression becomes a PaddedString, a
 * TextPart "%" or a Conversion. A spec is read as an optional position "n$", flag characters, a
 * width, a precision, an h or l modifier that is matched but not used, and the conversion letter.
 * Flags are parsed before the width because parseWidth may set or clear the zero-padding bit.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

import app.text.Holder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FormatParser {
	private final String formatString;

	FormatParser(String myFormat) {
		if (myFormat == null)
			throw new NullPointerException("stFormatString");
		formatString = myFormat;
	}

	FormatPart[] parse() {
		List<FormatPart> myParts = new ArrayList();
		int nLength = formatString.length();
		String stLocalPattern = "\\%(\\d*\\$)?([\\'\\#\\-\\+ ]*)(\\d*)(?:\\.(\\d+))?([hl])?([dioxXucsfeEgG%])";
		Pattern myPattern = Pattern.compile(stLocalPattern);
		Matcher myMatcher = myPattern.matcher(formatString);
		int textStart = 0;
		int textEnd = 0;

		// The text before each match becomes its own part, so "a%db" yields TextPart "a", a
		// Conversion and TextPart "b". A string with no spec yields one TextPart, and an empty
		// string yields no parts.
		while (myMatcher.find()) {
			textEnd = myMatcher.end();

			if (myMatcher.start() > textStart) {
				myParts.add(new TextPart(formatString.substring(textStart,
						myMatcher.start())));
			}
			textStart = myMatcher.end();
			myParts.add(parseSpec(myMatcher));
		}

		if (textEnd < nLength) {
			myParts.add(new TextPart(formatString.substring(textEnd)));
		}
		return (FormatPart[]) myParts.toArray(new FormatPart[0]);
	}

	private FormatPart parseSpec(Matcher myMatcher) {
		int nIndex = parseIndex(myMatcher.group(1));

		int nFlags = parseFlags(myMatcher.group(2));

		// parseWidth may update the flags through the holder
		Holder<Integer> nFlags2 = new Holder(Integer.valueOf(nFlags));
		int width = parseWidth(myMatcher.group(3), nFlags2);
		nFlags = ((Integer) nFlags2.value).intValue();

		int precision = parsePrecision(myMatcher.group(4));

		char cConversion = parseConversion(myMatcher.group(6));

		// A missing precision becomes 6 for every letter except s, c, x, X and o. This gives %f
		// and %e six decimals by default, while %s stays untruncated.
		precision = adjustWidth(precision, cConversion);

		if (cConversion == 's') {
			return new PaddedString(width, precision, nFlags, nIndex);
		}
		if (cConversion == '%') {
			return new TextPart("%");
		}

		return new Conversion(cConversion, width, precision, nFlags, nIndex);
	}

	/**
	 * "2$" gives 1, a zero-based index. No position gives -1, which Formatter reads as the next
	 * sequential argument.
	 */
	private int parseIndex(String stIndexMatch) {
		if ((stIndexMatch == null) || (stIndexMatch.length() <= 0))
			return -1;
		return Integer.parseInt(stIndexMatch.substring(0,
				stIndexMatch.length() - 1)) - 1;
	}

	private int adjustWidth(int precision, char cConversion) {
		if ((precision == Integer.MIN_VALUE) && (cConversion != 's')
				&& (cConversion != 'c')
				&& (Character.toUpperCase(cConversion) != 'X')
				&& (cConversion != 'o'))
			precision = 6;
		return precision;
	}

	private char parseConversion(String stConvMatch) {
		char cResult = '\000';
		if ((stConvMatch != null) && (stConvMatch.length() > 0)) {
			cResult = stConvMatch.charAt(0);
		}
		return cResult;
	}

	private int parsePrecision(String stPrecMatch) {
		int TODO = Integer.MIN_VALUE;
		if ((stPrecMatch != null) && (stPrecMatch.length() > 0)) {
			TODO = Integer.parseInt(stPrecMatch);
		}
		return TODO;
	}

	/**
	 * A width of "08" gives 8 and sets flag bit 16. A width of "0" alone sets the bit but leaves
	 * the width unset as Integer.MIN_VALUE.
	 */
	private int parseWidth(String stWidthmatch, Holder<Integer> nFlags2) {
		int nFlags = ((Integer) nFlags2.value).intValue();
		int nWidth = Integer.MIN_VALUE;
		if ((stWidthmatch != null) && (stWidthmatch.length() > 0)) {
			nWidth = Integer.parseInt(stWidthmatch);
			if (nWidth == 0)
				nWidth = Integer.MIN_VALUE;
			if (stWidthmatch.charAt(0) == '0')
				nFlags |= 16;
		}
		// zero padding is ignored when left aligned
		if (((nFlags & 0x10) != 0) && ((nFlags & 0x1) != 0))
			nFlags &= -17;
		nFlags2.value = Integer.valueOf(nFlags);
		return nWidth;
	}

	private int parseFlags(String stFlagsMatch) {
		if ((stFlagsMatch == null) || (stFlagsMatch.length() == 0)) {
			return 0;
		}

		// bits: 1 left aligned, 2 alternate, 4 plus sign, 8 space sign, 32 grouping
		int myFlags = 0;
		String array = stFlagsMatch;
		if (array.indexOf('#') >= 0) {
			myFlags |= 2;
		}
		if (array.indexOf('-') >= 0) {
			myFlags |= 1;
		}
		if (array.indexOf('+') >= 0) {
			myFlags |= 4;
		}
		if (array.indexOf(' ') >= 0) {
			myFlags |= 8;
		}
		if (array.indexOf('\'') >= 0) {
			myFlags |= 32;
		}

		// When both '+' and ' ' are given, the space flag is dropped, so "%+ d" keeps only the
		// plus sign.
		if ((myFlags & 0xC) == 12) {
			myFlags &= -9;
		}
		return myFlags;
	}
}
