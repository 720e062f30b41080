/*
 * Returns the leading characters of a string, with the requested count clamped to the string's
 * bounds.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * LEFT or WLEFT function.
 */
final class LeftFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	LeftFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 2;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		String input = parameters[1].toString();
		// The count is clamped to 0..length, so substring cannot fail; "ABCDE" with 3 gives "ABC",
		// and with -1 gives "".
		int count = Math.max(0, Math.min(this.getConverter().ToInt(parameters[0]), input.length()));
		return new ResultExpr(input.substring(0, count));
	}
}
