/*
 * Returns the trailing characters of a string, with the requested count clamped to the string's
 * bounds.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * RIGHT or WRIGHT function.
 */
final class RightFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	RightFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 2;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		int count = this.getConverter().ToInt(parameters[0]);
		String input = parameters[1].toString();
		// The start index is the length minus the clamped count; "ABCDE" with 2 starts at 3,
		// giving "DE", while a negative count gives "".
		return new ResultExpr(input.substring(input.length() - Math.max(0, Math.min(count, input.length()))));
	}
}
