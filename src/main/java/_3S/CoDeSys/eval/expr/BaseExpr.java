/*
 * Default answers for expression nodes: no reference, no value, not literal.
 */
package _3S.CoDeSys.eval.expr;

abstract class BaseExpr implements Expression {
	public boolean isReference(){
		return false;
	}

	public Object getValue(){
		return null;
	}
	
	public boolean isLiteral(){
		return false;
	}
}
