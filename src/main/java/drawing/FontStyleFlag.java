package drawing;

import java.util.HashMap;

/**
 * Bit flags for font style; values can be combined, but fromValue only maps single bits.
 */
public enum FontStyleFlag
{
	/// <summary>
	/// Kursive Schrift
	/// </summary>
	Italic(0x01),

	/// <summary>
	/// Fette Schrift
	/// </summary>
	Bold(0x02),

	/// <summary>
	/// Unterstrichener Text
	/// </summary>
	Underline(0x04),

	/// <summary>
	/// Durchgestrichener Text
	/// </summary>
	StrikeOut(0x08);

	private int value;
	private static HashMap<Integer, FontStyleFlag> valueLookup;

	/**
	 * Constants are built before static fields initialise, so the map is created lazily from the
	 * constructor.
	 */
	private static synchronized HashMap<Integer, FontStyleFlag> getValueLookup()
	{
		if(valueLookup == null)
			valueLookup = new HashMap<Integer, FontStyleFlag>();
		return valueLookup;
	}

	FontStyleFlag(int value)
	{
		this.value = value;
		getValueLookup().put(value, this);
	}

	public int getValue()
	{
		return value;
	}

	public static FontStyleFlag fromValue(int value)
	{
		// Returns null for unknown or combined values.
		return getValueLookup().get(value);
	}
}
