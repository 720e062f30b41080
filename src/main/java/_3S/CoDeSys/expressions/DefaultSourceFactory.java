/*
 * Creates ParsedExpression sources from text, optionally with acceptable-type information;
 * attaching to an owner has no effect.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.types.DataType;
import app.core.ComponentId;

public final class DefaultSourceFactory implements ExpressionSourceFactory 
{
	@Override
	public void attach(final ComponentId id)
	{
	}
	
	@Override
	public ExpressionSource createSource(final String sourceText) 
	{
		return new ParsedExpression(sourceText);
	}
	

	@Override
	public ExpressionSource createSource(String clientId, DataType typeTest) 
	{
		return new ParsedExpression(clientId, typeTest);
	}
}
