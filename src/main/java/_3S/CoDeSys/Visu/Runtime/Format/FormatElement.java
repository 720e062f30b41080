package _3S.CoDeSys.Visu.Runtime.Format;

/**
 * A part that consumes no argument; the counterpart of FormatPartBase.
 */
abstract class FormatElement implements FormatPart {
	@Override
	public final boolean needsArgument() {
		return false;
	}

	@Override
	public final int argumentIndex() {
		return -1;
	}

	@Override
	public abstract String format(Object obj);
}
