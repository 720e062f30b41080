/*
 * Maps mode text to Directly or Expression, and anything else to Unknown.
 */
package _3S.CoDeSys.Visu.Actions;

import java.util.Hashtable;

enum ExpressionMode
{
	Unknown,
	Directly,
	Expression;

	private static Hashtable<String, ExpressionMode> lookup;
	
	static
	{
		lookup = new Hashtable<String, ExpressionMode>();
		lookup.put("Directly", Directly);
		lookup.put("Expression", Expression);
	}
	
	/**
	 * Matching is case-sensitive; a null mode throws because Hashtable rejects null keys.
	 */
	public static ExpressionMode fromString(String mode)
	{
		if (lookup.containsKey(mode)) {
			return (lookup.get(mode));
		}
		return (Unknown);
	}
}
