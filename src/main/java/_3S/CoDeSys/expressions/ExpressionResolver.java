/*
 * Resolves expression sources to live watches and supplies their source factory.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.Watch;

public interface ExpressionResolver extends VarRefProvider
{
	Watch	resolveValue(ExpressionSource expression);
	
	ExpressionSourceFactory getSourceFactory();
}
