/*
 * Pairs an expression's source text with its data type source.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.types.DataTypeSource;

public interface ExpressionSource 
{	
	String getText();
	
	DataTypeSource getExpression();
}
