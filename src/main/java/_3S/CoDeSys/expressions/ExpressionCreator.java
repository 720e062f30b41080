package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.types.IecType;
import app.text.Holder;
import app.core.ComponentId;

/**
 * This interface provides services to create OnlineExpression instances
 * from variable references or simple expressions.
 */
public interface ExpressionCreator 
{	
	/**
	 * Creates an expression from text.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 *
	 * @return The online expression.
	 */
	OnlineExpression createExpression(final ComponentId context, final String expression);
	
	/**
	 * Creates an expression from text with a separately passed context description.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description The context description. Optional.
	 * @param expression The expression text.
	 *
	 * @return The online expression.
	 */
	public OnlineExpression createExpression(final ComponentId context, final String description, final String expression);
	
	/**
	 * Creates an expression from text with requested expression result
	 * class.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 *
	 * @return The online expression.
	 */
	OnlineExpression createExpression(final ComponentId context, final String expression, final IecType type);
	
	/**
	 * Creates an expression from text with a separately passed context description and requested expression result
	 * class.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description The context description. Optional.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 *
	 * @return The online expression.
	 */
	public OnlineExpression createExpression(final ComponentId context, final String description, final String expression, final IecType type);
	
	/**
	 * Creates an expression from text with an error accessor object to receive
	 * the error information of the expression parser.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	OnlineExpression createExpression(final ComponentId context,final String expression,final IecType type,final Holder<ExpressionException> error);
	
	/**
	 * Creates an expression from text with a separately passed context description and an error accessor object to receive
	 * the error information of the expression parser.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description The context description. Optional.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	public OnlineExpression createExpression(final ComponentId context,final String description,final String expression,final IecType type,final Holder<ExpressionException> error);
	
	/**
	 * Creates an expression from text with a variable resolver and an error accessor object to receive
	 * the error information of the expression parser.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param resolver The variable resolver object.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	OnlineExpression createExpression(final ComponentId context, final String expression, final IecType type,  final VarRefProvider resolver, final Holder<ExpressionException> error);

	/**
	 * Creates an expression from text with a separately passed context description, a variable resolver
	 * and an error accessor object to receive the error information of the expression parser.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description The context description. Optional.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param resolver The variable resolver object.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	public OnlineExpression createExpression(final ComponentId context, final String description, final String expression, final IecType type, final VarRefProvider resolver, final Holder<ExpressionException> error);
}
