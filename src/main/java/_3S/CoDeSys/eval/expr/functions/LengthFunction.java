/*
 * Reports the length of the parameter's text form, counted in UTF-16 chars, as an Integer result.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * LEN or WLEN function.
 */
final class LengthFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	LengthFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 1;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		// "ABC" yields 3, and empty text yields 0.
		return new ResultExpr(new Integer(parameters[0].toString().length()));
	}
}
