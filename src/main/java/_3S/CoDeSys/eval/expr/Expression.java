/*
 * Common contract for expression nodes: kind queries, type, operand count, evaluation.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.types.IecType;

public interface	Expression {
	boolean isReference();
	Object getValue();
	IecType getType();
	boolean isLiteral();
	int getArgumentCount();
	Expression evaluate(Object[] args);
}
