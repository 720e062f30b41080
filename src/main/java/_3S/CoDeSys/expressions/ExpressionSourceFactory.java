package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.types.DataType;
import app.core.ComponentId;

/**
 * Creates expression sources from text, optionally with a type check.
 */
public interface ExpressionSourceFactory 
{
	public void attach(final ComponentId owner);
	
	/**
	 * Creates an expression.
	 * 
	 * @param text The source text.
	 * 
	 * @return An expression source.
	 */
	public ExpressionSource createSource(final String text);
	
	/**
	 * Creates an expression.
	 * 
	 * @param clientId The source text.
	 * @param typeTest Information about acceptable data types.
	 * 
	 * @return An expression source.
	 */
	public ExpressionSource createSource(final String clientId, DataType typeTest);
}
