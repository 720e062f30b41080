/*
 * Inserts one string into another at a position and returns the text unchanged when the position
 * is out of range.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;

/**
 * INSERT or WINSERT function.
 */
final class InsertFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	InsertFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 3;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		StringBuffer input = new StringBuffer();
		int pos = this.getConverter().ToInt(parameters[0]);
		String insert = parameters[1].toString();
		input.append(parameters[2]);

		// The position is the number of characters kept before the insert, from 0 to the length;
		// "ABCD", "xy" and 2 give "ABxyCD".
		if (0 <= pos && pos <= input.length())
			input.insert(pos, insert);

		return new ResultExpr(input.toString());
	}
}
