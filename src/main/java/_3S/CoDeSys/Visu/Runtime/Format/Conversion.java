/*
 * Renders one printf-style conversion for a single argument. The constructor reads the flag bits
 * set by FormatParser (1 left aligned, 2 alternate, 4 plus sign, 8 space sign, 16 zero padding, 32
 * grouping) and picks a converter by conversion letter, and format then only delegates to it. Most
 * converters rebuild a java.util.Formatter pattern from the stored settings and call
 * String.format, and each returns an empty string for an argument type it does not accept. The %s
 * and %% specs do not reach this class, because the parser turns them into PaddedString and
 * TextPart.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

import app.core.VisuException;
import java.math.BigDecimal;

final class Conversion extends FormatPartBase {

	private final char conversion;
	private final int width;
	private final int precision;

	private int flags = 0;

	private final ArgumentConverter conversionValue;

	Conversion(char conversion, int width, int precision, int mFlags, int nIndex) {
		super(nIndex);
		this.conversion = conversion;
		this.width = width;
		this.precision = precision;
		flags = mFlags;

		// The converter is built once and reused by every format call; createConversion reads the
		// flags, so they must be assigned before this call.
		conversionValue = createConversion();
		assert (conversionValue != null);
	}

	private ArgumentConverter createConversion() {
		switch (conversion) {
		// Upper- and lower-case letters are passed through unchanged, so %E and %G give upper-case
		// output from String.format.
		case 'E':
		case 'G':
		case 'e':
		case 'g':
			return new DecimalConversion(new Character(conversion).toString(),
					isAlternate(), width, precision, isLeftAligned(),
					(flags & 4) != 0, (flags & 8) != 0, paddingChar(), flags);
		// The letter i is mapped to "d". The parsed precision, which the parser sets to 6 when
		// absent, is replaced by Integer.MIN_VALUE so that no '.' is written, because
		// String.format throws for a precision with %d.
		case 'd':
		case 'i':
			return new DecimalConversion("d", isAlternate(), width,
					Integer.MIN_VALUE, isLeftAligned(), (flags & 4) != 0,
					(flags & 8) != 0, paddingChar(), flags);
		case 'f':
			// Flag bit 32 (grouping) is written as the ',' flag by DecimalConversion.
			return new DecimalConversion("f",
					isAlternate(), width, precision, isLeftAligned(),
					(flags & 4) != 0, (flags & 8) != 0, paddingChar(), flags);

		// Hex keeps the parsed precision, and HexConversion turns it into a minimum digit count
		// padded with zeros.
		case 'X':
		case 'x':
			return new HexConversion(new Character(conversion).toString(),
					isAlternate(), width, precision, isLeftAligned(),
					paddingChar());
		case 'c':
			return new CharConversion();
		case 'o':
			return new OctalConversion("o", isAlternate(), width,
					Integer.MIN_VALUE, isLeftAligned(), paddingChar());
		// %u goes through the %d path after the value is widened to an unsigned long, and its plus
		// and space sign bits are not passed on.
		case 'u':
			return new UnsignedConversion("d", isAlternate(), width,
					Integer.MIN_VALUE, isLeftAligned(), paddingChar(), flags);

		// The parser builds a TextPart for %% and a PaddedString for %s, so reaching either case
		// here throws.
		case '%':
			throw new VisuException(
					"%% formatting implemented in another way");
		case 's':
			throw new VisuException("%s formatting implemented in another way");
		}

		throw new RuntimeException("%" + conversion
				+ " formatting is not implmented!");
	}

	private boolean isLeftAligned() {
		return (flags & 1) != 0;
	}

	private boolean isAlternate() {
		return (flags & 2) != 0;
	}

	/**
	 * Bit 16 comes from a width written with a leading zero, and the parser clears it for
	 * left-aligned specs.
	 */
	private char paddingChar() {
		return (flags & 16) != 0 ? '0' : ' ';
	}

	@Override
	public String format(Object argument) {
		return conversionValue.format(argument);
	}

	/**
	 * Holds the settings shared by the String.format based converters; width and precision hold
	 * Integer.MIN_VALUE when not given.
	 */
	private static abstract class ConversionBase extends ArgumentConverter {
		protected String conversionText;
		protected boolean alternate;
		protected int width;
		protected int precision;
		protected boolean leftAligned;
		protected char padding;

		protected ConversionBase(String myConversion, boolean isAlternate,
				int nWidth, int nPrecision, boolean myLeftAligned, char cPadding) {
			conversionText = myConversion;
			alternate = isAlternate;
			width = nWidth;
			precision = nPrecision;
			leftAligned = myLeftAligned;
			padding = cPadding;
		}
	}

	/**
	 * Renders %c. A number becomes the char with that code, a Character is returned as it is and a
	 * String gives its first char; null, an empty string and any other type give an empty string.
	 */
	private static class CharConversion extends ArgumentConverter {
		@Override
		public String format(Object arg) {
			if (isNumeric(arg)) {
				return String.valueOf(toChar(arg));
			}

			if ((arg instanceof Character)) {
				return ((Character) arg).toString();
			}

			if ((arg instanceof String)) {
				String str = (String) arg;

				if (str.length() > 0) {
					return String.valueOf(str.charAt(0));
				}
			}

			return "";
		}

		/**
		 * Floating values are rounded first, so Double 66.5 rounds to 67 and gives 'C'. Integral
		 * values are cast, which keeps only their low 16 bits.
		 */
		protected static char toChar(Object arg) {
			char tmp = '\000';
			if ((arg instanceof Byte)) {
				tmp = (char) ((Byte) arg).byteValue();
			} else if ((arg instanceof Short)) {
				tmp = (char) ((Short) arg).shortValue();
			} else if ((arg instanceof Integer)) {
				tmp = (char) ((Integer) arg).intValue();
			} else if ((arg instanceof Long)) {
				tmp = (char) (int) ((Long) arg).longValue();
			} else if ((arg instanceof Float)) {
				tmp = (char) Math.round(((Float) arg).floatValue());
			} else if ((arg instanceof Double)) {
				tmp = (char) (int) Math.round(((Double) arg).doubleValue());
			} else if ((arg instanceof BigDecimal)) {
				tmp = (char) (int) Math.round(((BigDecimal) arg).doubleValue());
			}
			return tmp;
		}
	}

	/**
	 * Serves %d, %f, %e and %g, and %u through its subclass. It writes a java.util.Formatter
	 * pattern in the flag order ',', '-', '+', '0', followed by the width, the precision and the
	 * letter.
	 */
	private static class DecimalConversion extends ConversionBase {
		private final boolean plusSign;
		private int flags = 0;

		public DecimalConversion(String myConversion, boolean isAlternate,
				int nWidth, int nPrecision, boolean myLeftAligned,
				boolean isPlusSign, boolean isSpaceSign, char cPadding,
				int mFlags) {
			super(myConversion, isAlternate, nWidth, nPrecision,
					myLeftAligned, cPadding);

			plusSign = isPlusSign;
			flags = mFlags;
		}

		@Override
		public String format(Object arg) {
			String tmp = "";
			// Non-numeric arguments, including null, give an empty string. For "d", a floating
			// value also gives an empty string instead of being truncated.
			if (!(isNumeric(arg)))
				return tmp;
			if (
			(("d".equals(conversionText)) || ("d".equals(conversionText)))
					&& (!(isIntegral(arg)))) {
				return tmp;
			}

			StringBuffer fmtBuf = new StringBuffer();
			fmtBuf.append('%');
			if ((flags & 32) != 0)
				fmtBuf.append(',');
			if (leftAligned)
				fmtBuf.append('-');
			if (plusSign)
				fmtBuf.append('+');
			if (' ' != padding)
				fmtBuf.append(padding);
			// When only a precision is given, a width of 1 is written, so "%e" with the parser's
			// default precision 6 becomes "%1.6e". With neither, "%d" stays "%d", and "%08.2f" is
			// rebuilt as "%08.2f".
			if (Integer.MIN_VALUE == width) {
				if (Integer.MIN_VALUE != precision)
					fmtBuf.append('1');
			} else
				fmtBuf.append(width);
			if (Integer.MIN_VALUE != precision) {
				fmtBuf.append('.').append(precision);
			}
			fmtBuf.append(conversionText);

			// An integral argument is converted to Double because java.util.Formatter throws for an
			// integral argument with %f, %e or %g.
			if ((!"d".equals(conversionText)) && (isIntegral(arg))) {
				arg = new Double(((Number) arg).doubleValue());
			}

			return String.format(fmtBuf.toString(), new Object[] { arg });
		}
	}

	/**
	 * Renders %x and %X for integral arguments only. With a precision, the '-' and '0' flags and
	 * the width stay out of the pattern, the precision becomes a zero-padded width, and the width
	 * is applied afterwards through %s. For example, "%8.4x" of 255 gives "%04x" = "00ff" and then
	 * "    00ff".
	 */
	private static class HexConversion extends ConversionBase {
		public HexConversion(String myConversion, boolean isAlternate,
				int nWidth, int nPrecision, boolean myLeftAligned, char cPadding) {
			super(myConversion, isAlternate, nWidth, nPrecision,
					myLeftAligned, cPadding);
		}

		@Override
		public String format(Object arg) {
			String tmp = "";
			if (!(isIntegral(arg)))
				return tmp;
			StringBuffer fmtBuf = new StringBuffer();

			fmtBuf.append('%');
			if (alternate)
				fmtBuf.append('#');
			if (leftAligned && Integer.MIN_VALUE == precision)
				fmtBuf.append('-');
			if (' ' != padding && Integer.MIN_VALUE == precision)
				fmtBuf.append(padding);
			if (Integer.MIN_VALUE != width && Integer.MIN_VALUE == precision) {
				fmtBuf.append(width);
			}
			// the precision is written as a zero-padded width
			if (Integer.MIN_VALUE != precision) {
				fmtBuf.append('0').append(precision);
			}
			fmtBuf.append(conversionText);
			String result = String.format(fmtBuf.toString(), new Object[] { arg });
			if (Integer.MIN_VALUE != width && Integer.MIN_VALUE != precision) {
				result = String.format((leftAligned ? "%-" : "%") + width + "s",
						new Object[] { result });
			}
			return result;
		}
	}

	/**
	 * Renders %o for integral arguments. createConversion passes no precision, so only '#', '-',
	 * '0' and the width reach the pattern.
	 */
	private static class OctalConversion extends ConversionBase {
		public OctalConversion(String myConversion, boolean isAlternate,
				int nWidth, int nPrecision, boolean myLeftAligned, char cPadding) {
			super(myConversion, isAlternate, nWidth, nPrecision,
					myLeftAligned, cPadding);
		}

		@Override
		public String format(Object arg) {
			String tmp = "";
			if (!(isIntegral(arg)))
				return tmp;
			StringBuffer fmtBuf = new StringBuffer();

			fmtBuf.append('%');
			if (alternate)
				fmtBuf.append('#');
			if (leftAligned)
				fmtBuf.append('-');
			if (' ' != padding)
				fmtBuf.append(padding);
			if (Integer.MIN_VALUE != width) {
				fmtBuf.append(width);
			}
			if (Integer.MIN_VALUE != precision) {
				fmtBuf.append('.').append(precision);
			}
			fmtBuf.append(conversionText);
			return String.format(fmtBuf.toString(), new Object[] { arg });
		}
	}

	private static class UnsignedConversion extends DecimalConversion {
		public UnsignedConversion(String myConversion, boolean isAlternate,
				int nWidth, int nPrecision, boolean myLeftAligned,
				char cPadding, int mFlags) {
			super(myConversion, isAlternate, nWidth, nPrecision,
					myLeftAligned, false, false, cPadding, mFlags);
		}

		@Override
		public String format(Object arg) {
			return super.format(widenToLong(arg));
		}

		// reinterprets the value as an unsigned 32-bit number
		private static Object widenToLong(Object arg) {
			// Integer -1 becomes 4294967295. A Short is sign-extended to int before the mask, so
			// Short -1 also becomes 4294967295, not 65535. Byte, Long and floating values pass
			// through unchanged.
			if ((arg instanceof Integer)) {
				long tmp = ((Integer) arg).intValue() & 0xFFFFFFFFL;
				return new Long(tmp);
			}
			if ((arg instanceof Short)) {
				long tmp = ((Short) arg).intValue() & 0xFFFFFFFFL;
				return new Long(tmp);
			}

			return arg;
		}
	}

	/**
	 * These type tests decide which arguments each converter accepts, and null passes neither
	 * test.
	 */
	private static abstract class ArgumentConverter {
		public abstract String format(Object obj);

		protected static boolean isNumeric(Object arg) {
			return (isIntegral(arg)) || ((arg instanceof Float))
					|| ((arg instanceof Double))
					|| ((arg instanceof BigDecimal));
		}

		protected static boolean isIntegral(Object arg) {
			return ((arg instanceof Byte)) || ((arg instanceof Short))
					|| ((arg instanceof Integer)) || ((arg instanceof Long));
		}
	}
}
