/*
 * Joins the text forms of two evaluated operands and wraps the joined string as an expression
 * result.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * CONCAT or WCONCAT function.
 */
final class ConcatFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	ConcatFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 2;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		// The text of parameters[1] comes first, then parameters[0]; for example, ["B", "A"]
		// yields "AB".
		return new ResultExpr(parameters[1].toString() + parameters[0].toString());
	}
}
