/*
 * Replaces a run of characters at a one-based position with new text; a position out of range
 * leaves the string unchanged.
 */
package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.ResultExpr;
import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * REPLACE or WREPLACE function.
 */
final class ReplaceFunction
	extends StringFunction
{
	/**
	 * Constructor is package-private.
	 */
	ReplaceFunction()
	{}

	@Override
	public int getParameterCount()
	{
		return 4;
	}

	@Override
	public Expression evaluate(Object[] parameters)
	{
		StringBuffer input = new StringBuffer();
		IConvert converter = this.getConverter();
		int pos = converter.ToInt(parameters[0]) - 1;
		int count = Math.max(0, converter.ToInt(parameters[1]));
		String insert = parameters[2].toString();
		input.append(parameters[3].toString());

		// The delete runs before the insert so the removed range is measured on the original text;
		// "ABCDEF", position 2, count 3 and "xy" give "AxyEF".
		if (0 <= pos && pos <= input.length())
		{
			input.delete(pos, pos + count);
			input.insert(pos, insert);
		}

		return new ResultExpr(input.toString());
	}
}
