/*
 * Searches one string for another and reports the one-based position of the first match, with 0
 * meaning not found.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * FIND or WFIND function.
 */
final class FindFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	FindFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 2;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		int index = parameters[1].toString().indexOf(parameters[0].toString());

		// Shifts the index to one-based: "CA" in "ABCABC" is at index 2, giving 3; an empty search
		// text gives 1.
		if (0 <= index)
			++index;
		else
			index = 0;

		return new ResultExpr(index);
	}
}
