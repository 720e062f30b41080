/*
 * Public entry point that parses the format string anew on each call and formats the arguments.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

public final class Printf {
	public static String format(String stFormatString, Object... args) {
		Formatter myFormatter = new Formatter(stFormatString);
		return myFormatter.format(args);
	}
}
