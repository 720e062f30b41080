/*
 * Extracts a substring by one-based start and length, and returns empty text when the start lies
 * outside the string.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;
import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * MID or WMID function.
 */
final class MidFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	MidFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 3;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		String input = parameters[2].toString();
		IConvert converter = this.getConverter();
		int pos = converter.ToInt(parameters[0]) - 1;

		// A start of 0 or below, or one past the end, moves to the length, so the result is empty.
		if (pos < 0 || pos > input.length())
			pos = input.length();

		// A negative length counts as 0; "ABCDEF" with start 2 and length 3 gives pos 1 and end 4,
		// so "BCD".
		int count = Math.min(pos + Math.max(0, converter.ToInt(parameters[1])), input.length());
		return new ResultExpr(input.substring(pos, count));
	}
}
