package _3S.CoDeSys.core.types;

import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * Converts boxed values to primitives the way IEC conversions do: booleans count as 1 and 0,
 * floating values are rounded to the nearest integer (halves away from zero), narrower integer
 * results keep the low bits (300 to BYTE gives 44), and text is read as an IEC literal (TRUE,
 * FALSE, 16#FF, 2#1010, 1_000, INT#5, 1.5E3). Null and text that is no number give 0 or false.
 */
public final class DefaultConvert implements IConvert {

	@Override
	public byte ToByte(Object value) {
		return (byte) ToLong(value);
	}

	@Override
	public short ToShort(Object value) {
		return (short) ToLong(value);
	}

	@Override
	public int ToInt(Object value) {
		return (int) ToLong(value);
	}

	@Override
	public long ToLong(Object value) {
		long result = 0L;
		if (value instanceof Double || value instanceof Float) {
			result = DefaultConvert.round(((Number) value).doubleValue());
		} else if (value instanceof Number) {
			result = ((Number) value).longValue();
		} else if (value instanceof Boolean) {
			result = ((Boolean) value).booleanValue() ? 1L : 0L;
		} else if (value instanceof Character) {
			result = ((Character) value).charValue();
		} else if (null != value) {
			result = DefaultConvert.parseLong(value.toString());
		}
		return result;
	}

	@Override
	public boolean ToBoolean(Object value) {
		boolean result = false;
		if (value instanceof Boolean) {
			result = ((Boolean) value).booleanValue();
		} else if (value instanceof Double || value instanceof Float) {
			result = 0.0 != ((Number) value).doubleValue();
		} else if (value instanceof Number) {
			result = 0L != ((Number) value).longValue();
		} else if (value instanceof Character) {
			result = 0 != ((Character) value).charValue();
		} else if (null != value) {
			String text = DefaultConvert.stripType(value.toString().trim());
			if ("TRUE".equalsIgnoreCase(text)) {
				result = true;
			} else if (!"FALSE".equalsIgnoreCase(text)) {
				result = 0.0 != DefaultConvert.parseDouble(text);
			}
		}
		return result;
	}

	@Override
	public float ToFloat(Object value) {
		return (float) ToDouble(value);
	}

	@Override
	public double ToDouble(Object value) {
		double result = 0.0;
		if (value instanceof Number) {
			result = ((Number) value).doubleValue();
		} else if (value instanceof Boolean) {
			result = ((Boolean) value).booleanValue() ? 1.0 : 0.0;
		} else if (value instanceof Character) {
			result = ((Character) value).charValue();
		} else if (null != value) {
			result = DefaultConvert.parseDouble(value.toString());
		}
		return result;
	}

	// Rounds to the nearest integer, halves away from zero: 2.5 gives 3, -2.5 gives -3.
	static private long round(double value) {
		return (value < 0) ? -Math.round(-value) : Math.round(value);
	}

	// Drops a leading type name such as "INT#" but keeps a base prefix such as "16#".
	static private String stripType(String text) {
		int separator = text.indexOf('#');
		if (0 < separator && !Character.isDigit(text.charAt(0))) {
			text = text.substring(separator + 1);
		}
		return text;
	}

	static private long parseLong(String text) {
		text = DefaultConvert.stripType(text.trim()).replace("_", "");
		if ("TRUE".equalsIgnoreCase(text)) {
			return 1L;
		}
		int separator = text.indexOf('#');
		try {
			if (0 < separator) {
				// based literals are bit patterns, so 16#FFFFFFFFFFFFFFFF reads as -1
				int radix = Integer.parseInt(text.substring(0, separator));
				return Long.parseUnsignedLong(text.substring(separator + 1), radix);
			}
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			// "1.5E3" is no integer text but still a number; a bad based literal gives 0
			return (0 < separator) ? 0L : DefaultConvert.round(DefaultConvert.parseDouble(text));
		}
	}

	static private double parseDouble(String text) {
		text = DefaultConvert.stripType(text.trim()).replace("_", "");
		if ("TRUE".equalsIgnoreCase(text)) {
			return 1.0;
		}
		if (0 < text.indexOf('#')) {
			return DefaultConvert.parseLong(text);
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}
}
