/*
 * Removes a run of characters from a string at a one-based position and returns the shortened text
 * as an expression result.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;
import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * DELETE or WDELETE function.
 */
final class DeleteFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	DeleteFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 3;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		StringBuffer output = new StringBuffer();
		String input = parameters[2].toString();
		IConvert converter = this.getConverter();
		// The one-based start becomes zero-based and is capped at the length; a start of 0 or
		// below moves to the end, so nothing is deleted.
		int pos = Math.min(converter.ToInt(parameters[0]) - 1, input.length());

		if (pos < 0)
			pos = input.length();

		int count = Math.max(0, converter.ToInt(parameters[1]));
		output.append(input);
		// A negative count was raised to 0, and StringBuffer.delete trims an end past the string;
		// "ABCDEF" with position 2 and count 3 gives "AEF".
		output.delete(pos, pos + count);
		return new ResultExpr(output.toString());
	}
}
