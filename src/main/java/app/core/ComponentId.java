/*
 * Identifier kept as braced, hyphenated hex text in groups of 8-4-4-4-12, and convertible to and
 * from 16 raw bytes. The conversion reverses the byte order within each of the first three groups
 * and keeps the last two groups in order. Equality and hashing compare the exact stored text, so
 * case and braces matter. An id built from bytes is lowercase, so it equals a text-built id only
 * if that text is also lowercase.
 */
package app.core;

public final class ComponentId
{
	private final static String EMPTY_TEXT = "{00000000-0000-0000-0000-000000000000}";

	public final static ComponentId EMPTY = new ComponentId(EMPTY_TEXT);

	private String text = EMPTY_TEXT;

	public ComponentId()
	{
	}

	public ComponentId(String text)
	{
		this.text = text;
	}

	/**
	 * Needs exactly 16 bytes. Each byte is masked to 0..255 and padded to two hex digits, so -1
	 * gives "ff" and 5 gives "05". Bytes 0-3 are written in reverse, as are 4-5 and 6-7, so bytes
	 * 01 02 03 04 make the text start with "04030201".
	 */
	public ComponentId(byte[] rawIdData)
	{
		if (null == rawIdData || 16 != rawIdData.length)
			throw new RuntimeException("The byte array for creating a Guid must have exactly 16 entries");

		String[] parts = new String[16];

		for (int i = 0; i < parts.length; i++)
		{
			parts[i] = Integer.toHexString(rawIdData[i] & 0xFF);
			if (1 == parts[i].length())
				parts[i] = "0" + parts[i];
		}

		text = String.format("{%1$s%2$s%3$s%4$s-%5$s%6$s-%7$s%8$s-%9$s%10$s-%11$s%12$s%13$s%14$s%15$s%16$s}",
			parts[3], parts[2], parts[1], parts[0], parts[5], parts[4], parts[7], parts[6],
			parts[8], parts[9], parts[10], parts[11], parts[12], parts[13], parts[14], parts[15]);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof ComponentId)
			return ((ComponentId) obj).text.equals(text);
		else
			return false;
	}

	@Override
	public int hashCode()
	{
		return text.hashCode();
	}

	@Override
	public String toString()
	{
		return text;
	}

	public byte[] toBytes()
	{
		// Drops the first and last characters as braces without checking them. It then expects
		// five groups of lengths 8, 4, 4, 4 and 12, and any other shape throws.
		String[] parts = text.substring(1, text.length() - 1).split("-");

		if (5 != parts.length || 8 != parts[0].length() || 4 != parts[1].length() || 4 != parts[2].length() ||
			4 != parts[3].length() || 12 != parts[4].length())
		{
			throw new RuntimeException(String.format("Guid {%1$s} has an invalid format", text));
		}

		byte[] result = new byte[16];

		// Mirrors the ordering used by the byte constructor, so new ComponentId(b).toBytes() gives
		// back b.
		result[3] = hexToByte(parts[0].substring(0, 2));
		result[2] = hexToByte(parts[0].substring(2, 4));
		result[1] = hexToByte(parts[0].substring(4, 6));
		result[0] = hexToByte(parts[0].substring(6));

		result[5] = hexToByte(parts[1].substring(0, 2));
		result[4] = hexToByte(parts[1].substring(2));

		result[7] = hexToByte(parts[2].substring(0, 2));
		result[6] = hexToByte(parts[2].substring(2));

		result[8] = hexToByte(parts[3].substring(0, 2));
		result[9] = hexToByte(parts[3].substring(2));

		result[10] = hexToByte(parts[4].substring(0, 2));
		result[11] = hexToByte(parts[4].substring(2, 4));
		result[12] = hexToByte(parts[4].substring(4, 6));
		result[13] = hexToByte(parts[4].substring(6, 8));
		result[14] = hexToByte(parts[4].substring(8, 10));
		result[15] = hexToByte(parts[4].substring(10));

		return result;
	}

	/**
	 * Folds up to four hex digits of either case into a short, skipping any other character, and
	 * keeps the low eight bits. For example "7f" gives 127, "ff" gives -1, and input with no hex
	 * digits gives 0.
	 */
	private static byte hexToByte(String value)
	{
		int count = 0;
		short result = 0;

		for (int i = 0; i < value.length() && count < 4; i++)
		{
			char ch = value.charAt(i);

			if (ch > 47 && ch < 58)
			{
				count++;
				result = (short) (result << 4);
				result = (short) (result | (ch - 48));
			}
			else if (ch > 64 && ch < 71)
			{
				count++;
				result = (short) (result << 4);
				result = (short) (result | (ch - 55));
			}
			else if (ch > 96 && ch < 103)
			{
				count++;
				result = (short) (result << 4);
				result = (short) (result | (ch - 87));
			}
		}

		return (byte) result;
	}
}
