/*
 * One parsed piece of a format string, which renders itself from its argument.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

interface FormatPart {
	public String format(Object val);

	public int argumentIndex();

	public boolean needsArgument();
}
