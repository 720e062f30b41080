/*
 * Wraps a string function that StringFunctionFactory builds from the call text, and hands the
 * parameter count and evaluation to that function. The call's own type stays None.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.eval.expr.functions.StringFunction;
import _3S.CoDeSys.eval.expr.functions.StringFunctionFactory;

public final class FunctionCallExpr extends BaseExpr {
	private StringFunction function;

	public FunctionCallExpr(String text){
		function = StringFunctionFactory.getInstance().createFunction(text);
	}
	
	public String toString(){
		return String.format("<Call>%1$s</Call>", function);
	}
	
	public int getArgumentCount(){
		return function.getParameterCount();
	}
	
	public Expression evaluate(Object[] args){
		return function.evaluate(args);
	}
	
	public IecType getType(){
		return IecType.None;
	}
}
