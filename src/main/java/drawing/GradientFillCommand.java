package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;

import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Hashtable;

final class GradientFillCommand extends Command {
	/**
	 * Private so that instances come only from read, which shares one instance per parameter set.
	 */
	private GradientFillCommand(GradientFill params) {
		super();
		this.params = params;
	}

	/**
	 * Reads the the command from the input stream.
	 */
	static GradientFillCommand  read(CommandInput in) {
		GradientFillCommand result = null;

		int mode = in.readInt();
		int color1 = in.readInt();
		int color2 = in.readInt();
		int xa = in.readInt();
		int ya = in.readInt();
		int ang = in.readInt();
		int type = in.readInt();
		int tra = in.readInt();
		int ext = in.readInt();
		int color3 = in.readInt();

		// Mode 1 clears the highest byte of each color, other modes set it
		if (MODE_ONE == mode) {
			color1 = color1 & 0xFFFFFF;
			color2 = color2 & 0xFFFFFF;
			color3 = color3 & 0xFFFFFF;
		} else {
			// For example 0x00336699 becomes 0xFF336699.
			color1 = color1 | 0xFF000000;
			color2 = color2 | 0xFF000000;
			color3 = color3 | 0xFF000000;
		}

		// Overwritten on every read, even when a cached command is returned; that command keeps
		// the GradientFill it was built with.
		lastParams = new GradientFill(mode, color1, color2, xa, ya, ang, type,
				tra, ext, color3);

		// The key uses the colors after masking, and with values given only the ints decide
		// equality, so the GradientFill passed in plays no part in lookup.
		final ParamsKey k = new ParamsKey(lastParams, mode, color1, color2, xa,
				ya, ang, type, tra, ext, color3);

		if (cache.containsKey(k)) {
			result = cache.get(k);
		} else {
			result = new GradientFillCommand(lastParams);

			cache.put(k, result);
		}
		return result;
	}

	/**
	 * Executes the command in a graphics context.
	 */
	@Override
	public void execute(Graphics2D gr, DrawContext dc) {
	ElementStyle es = dc.getElementStyle();
		es.setEnabled(Boolean.valueOf(true));
		es.setStyle(params);
	}

	/**
	 * Converts the command to a String.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("SetGradientFillCommand");

		return buf.toString();
	}

	/**
	 * Gradient parameters applied by this command.
	 */
	private final GradientFill params;
	
	private static GradientFill lastParams = new GradientFill();

	private static final int MODE_ONE = 1;
	private static final Hashtable<ParamsKey, GradientFillCommand> cache = new Hashtable<>();
	private static class ParamsKey {
		ParamsKey(GradientFill params) {
			this(params, (int[]) null);
		}

		ParamsKey(GradientFill params, int... values) {
			super();
			this.params = params;
			this.values = values;
		}

		private final GradientFill params;

		private final int[] values;

		@Override
		public int hashCode() {
			// Matches equals: identity hash when only the parameter object identifies the key,
			// array hash otherwise.
			return (null == values) ? System.identityHashCode(params) : Arrays.hashCode(values);
		}

		/**
		 * Compares the object with another object. True if the other key holds
		 * the same parameter values, or the same parameter object when no
		 * values are given.
		 *
		 * @param object
		 *            Object to compare with.
		 * @return True if the objects are equal.
		 */
		@Override
		public boolean equals(Object object) {
			final ParamsKey other;

			boolean result = false;

			if (null != object) {
				if (object instanceof ParamsKey) {
					other = (ParamsKey) object;
					// When this key has values, the other key's params are ignored; a key without
					// values compares only by params identity.
					result = (null == this.values) ? (this.params == other.params)
							: Arrays.equals(this.values, other.values);
				}
			}
			return result;
		}
	}
}
