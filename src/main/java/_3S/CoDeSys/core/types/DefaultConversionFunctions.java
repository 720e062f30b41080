package _3S.CoDeSys.core.types;

import _3S.CoDeSys.ConvertedIECCode.IConversionFunctions;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * Reads and writes the IEC literal texts of the time types. TIME and TIME_OF_DAY values are
 * milliseconds (a duration, and the time since midnight); DATE and DATE_AND_TIME values are
 * seconds since 1970-01-01, taken as calendar time without a time zone (UTC), as the controller
 * keeps them. The from* methods accept the text with or without its prefix ("T#1s", "TIME#1s",
 * "1s") and throw IllegalArgumentException for text that is no valid literal.
 */
public final class DefaultConversionFunctions implements IConversionFunctions {
	static private final long MS_PER_DAY = 86400000L;

	@Override
	public String toDate(long value) {
		LocalDate date = LocalDateTime.ofEpochSecond(value, 0, ZoneOffset.UTC).toLocalDate();
		return String.format("D#%1$04d-%2$02d-%3$02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
	}

	/**
	 * Writes only the units that are not zero, e.g. 3723004 gives "T#1h2m3s4ms" and 0 gives
	 * "T#0ms".
	 */
	@Override
	public String toTime(long value) {
		StringBuilder result = new StringBuilder("T#");
		if (value < 0) {
			result.append('-');
			value = -value;
		}
		long[] factors = { MS_PER_DAY, 3600000L, 60000L, 1000L, 1L };
		String[] units = { "d", "h", "m", "s", "ms" };
		for (int i = 0; i < factors.length; i++) {
			long count = value / factors[i];
			value %= factors[i];
			if (0 != count) {
				result.append(count).append(units[i]);
			}
		}
		if (2 == result.length()) {
			result.append("0ms");
		}
		return result.toString();
	}

	@Override
	public String toDateAndTime(long value) {
		LocalDateTime time = LocalDateTime.ofEpochSecond(value, 0, ZoneOffset.UTC);
		return String.format("DT#%1$04d-%2$02d-%3$02d-%4$02d:%5$02d:%6$02d", time.getYear(), time.getMonthValue(),
				time.getDayOfMonth(), time.getHour(), time.getMinute(), time.getSecond());
	}

	/**
	 * Milliseconds are written only when not zero: 37230000 gives "TOD#10:20:30", 37230045 gives
	 * "TOD#10:20:30.045".
	 */
	@Override
	public String toTimeOfDay(long value) {
		long ms = Math.floorMod(value, MS_PER_DAY);
		String result = String.format("TOD#%1$02d:%2$02d:%3$02d", ms / 3600000L, (ms / 60000L) % 60, (ms / 1000L) % 60);
		if (0 != ms % 1000L) {
			result += String.format(".%1$03d", ms % 1000L);
		}
		return result;
	}

	@Override
	public long fromDate(String value) {
		try {
			return DefaultConversionFunctions.parseDate(DefaultConversionFunctions.literal(value).split("-")) * 86400L;
		} catch (RuntimeException e) {
			throw DefaultConversionFunctions.invalid("DATE", value);
		}
	}

	/**
	 * Units d, h, m, s and ms in any combination, with optional fractions and underscores, e.g.
	 * "T#1h30m", "T#1.5s", "t#-2m".
	 */
	@Override
	public long fromTime(String value) {
		String text = DefaultConversionFunctions.literal(value).toLowerCase().replace("_", "");
		boolean negative = text.startsWith("-");
		int pos = negative ? 1 : 0;
		double total = 0.0;
		while (pos < text.length()) {
			int start = pos;
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || '.' == text.charAt(pos))) {
				pos++;
			}
			int unitStart = pos;
			while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
				pos++;
			}
			String unit = text.substring(unitStart, pos);
			long factor;
			if ("d".equals(unit)) {
				factor = MS_PER_DAY;
			} else if ("h".equals(unit)) {
				factor = 3600000L;
			} else if ("m".equals(unit)) {
				factor = 60000L;
			} else if ("s".equals(unit)) {
				factor = 1000L;
			} else if ("ms".equals(unit)) {
				factor = 1L;
			} else {
				throw DefaultConversionFunctions.invalid("TIME", value);
			}
			try {
				total += Double.parseDouble(text.substring(start, unitStart)) * factor;
			} catch (NumberFormatException e) {
				throw DefaultConversionFunctions.invalid("TIME", value);
			}
		}
		long result = Math.round(total);
		return negative ? -result : result;
	}

	/**
	 * "DT#2024-01-15-10:20:30"; a fraction of the seconds is dropped.
	 */
	@Override
	public long fromDateAndTime(String value) {
		try {
			String text = DefaultConversionFunctions.literal(value);
			int split = text.lastIndexOf('-');
			long days = DefaultConversionFunctions.parseDate(text.substring(0, split).split("-"));
			return days * 86400L + DefaultConversionFunctions.parseTimeOfDay(text.substring(split + 1)) / 1000L;
		} catch (RuntimeException e) {
			throw DefaultConversionFunctions.invalid("DATE_AND_TIME", value);
		}
	}

	@Override
	public long fromTimeOfDay(String value) {
		try {
			return DefaultConversionFunctions.parseTimeOfDay(DefaultConversionFunctions.literal(value));
		} catch (RuntimeException e) {
			throw DefaultConversionFunctions.invalid("TIME_OF_DAY", value);
		}
	}

	// The text after the type prefix, without surrounding blanks.
	static private String literal(String value) {
		return value.substring(value.indexOf('#') + 1).trim();
	}

	// Year, month and day to days since 1970-01-01.
	static private long parseDate(String[] parts) {
		if (3 != parts.length) {
			throw new DateTimeException("year-month-day expected");
		}
		return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])).toEpochDay();
	}

	// "hh:mm:ss[.fff]" to milliseconds since midnight.
	static private long parseTimeOfDay(String text) {
		String[] parts = text.split(":");
		if (3 != parts.length) {
			throw new DateTimeException("hh:mm:ss expected");
		}
		double seconds = Double.parseDouble(parts[2]);
		if (parts[2].startsWith("-") || parts[2].startsWith("+")) {
			throw new DateTimeException("seconds expected");
		}
		LocalTime time = LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), (int) seconds);
		return time.toSecondOfDay() * 1000L + Math.round((seconds - (int) seconds) * 1000.0);
	}

	static private IllegalArgumentException invalid(String type, String value) {
		return new IllegalArgumentException(String.format("Invalid %1$s literal: %2$s", type, value));
	}
}
