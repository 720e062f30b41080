/*
 * Holds the value produced when an operator or conversion is evaluated. It takes no operands, and
 * its value is null when evaluation found no matching case.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.types.IecType;

public final class ResultExpr implements Expression {
	private Object value;
	
	public ResultExpr(Object value){
		this.value = value;
	}
	
	public boolean isLiteral(){
		return false;
	}

	public Object getValue(){
		return value;
	}
	public String toString(){
		return String.format("<TempRes>%1$s</TempRes>", value);
	}

	public int getArgumentCount(){
		return 0;
	}
	
	public Expression evaluate(Object[] args){
		return null;
	}
	
	public boolean isReference(){
		return false;
	}

	public IecType getType(){
		return IecType.None;
	}
}
