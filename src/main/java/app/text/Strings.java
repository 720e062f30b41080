/*
 * String helpers that tolerate null: joining arrays, trimming a given set of characters or
 * whitespace from either end, null-safe equality, and telling variable names apart from
 * expressions.
 */
package app.text;

public final class Strings
{
	public final static String EMPTY = "";

	public static boolean isNullOrEmpty(String string)
	{
		return null == string || string.equals(EMPTY);
	}

	public static String join(String separator, String[] arg1)
	{
		if (null == arg1)
			return null;

		return join(separator, arg1, 0, arg1.length);
	}
	
	/**
	 * Joins at most len entries starting at start, stopping at the end of the array. A null
	 * separator joins without one. Null entries add nothing but still get their separator, so
	 * join(",", {"a", null, "c"}) gives "a,,c".
	 */
	public static String join(String separator, String[] arg1, int start, int len)
	{
		String result = EMPTY;

		if (null == arg1)
			return null;
		for (int i = start; i < arg1.length && (i - start) < len; i++)
		{
			if (null != separator && i > start)
				result += separator;
			if (null != arg1[i])
				result += arg1[i];
		}

		return result;
	}

	/**
	 * Walks back from the end while each character is in chars, or is whitespace when chars is
	 * empty, and cuts at the last matching run. For example rightTrim("x;;", ';') gives "x". A
	 * null chars array returns value unchanged.
	 */
	public static String rightTrim(String value, Character... chars)
	{
		if (null == value || null == chars)
			return value;

		int last = value.length();

		for (int i = value.length() - 1; i >= 0; i--)
		{
			boolean good = false;

			if(0 != chars.length)
			{
				for (int k = 0; k < chars.length; k++)
				{
					if (value.charAt(i) == chars[k])
					{
						last = i;
						good = true;
						break;
					}
				}
			}
			else if (Character.isWhitespace(value.charAt(i)))
			{
				last = i;
				good = true;
			}

			if (!good)
				break;
		}

		return value.substring(0, last);
	}

	/**
	 * Works like rightTrim but from the front. first ends one past the last stripped character, so
	 * leftTrim("  ab") gives "ab", and a string that is stripped entirely gives "".
	 */
	public static String leftTrim(String value, Character... chars)
	{
		if (null == value || null == chars)
			return value;

		int first = 0;

		for (int i = 0; i < value.length(); i++)
		{
			boolean good = false;

			if(0 != chars.length)
			{
				for (int k = 0; k < chars.length; k++)
				{
					if (value.charAt(i) == chars[k])
					{
						first = i + 1;
						good = true;
						break;
					}
				}
			}
			else if (Character.isWhitespace(value.charAt(i)))
			{
				first = i + 1;
				good = true;
			}

			if (!good)
				break;
		}

		return value.substring(first);
	}

	/**
	 * Strips both ends with the same set. With no chars it trims whitespace as
	 * Character.isWhitespace defines it.
	 */
	public static String trim(String value, Character... chars)
	{
		return rightTrim(leftTrim(value, chars), chars);
	}

	/**
	 * Two nulls count as equal. A null against a string does not.
	 */
	public static boolean equalsNullSafe(String arg1, String arg2)
	{
		return (null == arg1 && null == arg2) || (null != arg1 && arg1.equals(arg2));
	}

	/**
	 * True unless the text is a plain or dotted variable name (letters, digits and '_', no part
	 * starting with a digit), e.g. "PLC_PRG.x" is a variable, "a+1", "5" and "" are expressions.
	 */
	public static boolean isExpression(String text)
	{
		// matches() must cover the whole text, so a name followed by anything else, such as "a.b "
		// with a trailing space, counts as an expression.
		return isNullOrEmpty(text) || !text.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");
	}
}
