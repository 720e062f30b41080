/*
 * Base for parts that always take an argument. The index is zero-based, or negative to take the
 * next sequential argument.
 */
package _3S.CoDeSys.Visu.Runtime.Format;

abstract class FormatPartBase implements FormatPart {
	int index;

	protected FormatPartBase(int nIndex) {
		index = nIndex;
	}

	@Override
	public final boolean needsArgument() {
		return true;
	}

	@Override
	public final int argumentIndex() {
		return index;
	}

	@Override
	public abstract String format(Object arg);
}
