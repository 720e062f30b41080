/*
 * Parses the format string once into parts, then renders the arguments by walking the parts in
 * order and joining each part's output.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

final class Formatter {
	private final FormatPart[] parts;

	Formatter(String formatString) {
		if (formatString == null) {
			throw new NullPointerException("stFormatString");
		}

		FormatParser myParser = new FormatParser(formatString);
		parts = myParser.parse();
	}

	String format(Object... args) {
		StringBuilder buffer = new StringBuilder();
		int index = 0;

		for (int i = 0; i < parts.length; ++i) {
			FormatPart part = parts[i];
			Object arg = null;

			// When args is null, every part receives null. Sequential parts take arguments in
			// turn, so "%d %1$d %d" reads args 0, 0 and 1, and a sequential part beyond the end of
			// args throws.
			if ((part.needsArgument()) && (args != null)) {
				if ((part.argumentIndex() < 0) && (index >= args.length)) {
					throw new IllegalArgumentException(
							"Too less arguments passed for Printf");
				}
				// a negative index means the next sequential argument
				int toread;
				if (part.argumentIndex() < 0) {
					toread = index;
					++index;
				} else {
					toread = part.argumentIndex();
				}
				arg = args[toread];
			}
			buffer.append(part.format(arg));
		}
		return buffer.toString();
	}
}
