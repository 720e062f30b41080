package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.eval.expr.ConversionExpr;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.eval.expr.FunctionCallExpr;
import _3S.CoDeSys.eval.expr.LiteralExpr;
import _3S.CoDeSys.eval.expr.OperatorExpr;
import _3S.CoDeSys.eval.expr.VariableRef;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import app.text.Holder;
import app.core.ComponentId;
import app.protocol.AttributeReader;
import app.protocol.EmitException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Stack;

/**
 * This class is a factory that can be used to create OnlineExpression
 * handles from XML or IEC61131-3 text.
 * 
 * @see BaseElementHandler
 */
public final class XmlExpressionParser extends BaseElementHandler implements ExtendedExpressionCreator
{
	/**
	 * Parse state is kept on the shared instance, so concurrent parse calls would overwrite each
	 * other's stack and root type.
	 */
	private Stack<Expression> stack;
	private IecType rootType;
	private static final String ROOT_TAG = "Expression";
	private static final String ROOT_OPEN_TAG = String.format("<%1$s", ROOT_TAG);
	
	public static XmlExpressionParser getInstance()
	{
		// The registered system instance must be this class or the cast fails.
		return (XmlExpressionParser)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.C.I");
	}
	
	/**
	 * Creates an expression from text.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context, final String expression)
	{
		return this.createExpression(context, "", expression);
	}
	
	/**
	 * Creates an expression from text; the description is not used.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description Server friendly description of context
	 * @param expression The expression text.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context, final String description, final String expression)
	{
		// The description is dropped and the requested type replaced by Any.
		return this.createExpression(context, expression, IecType.Any);
	}
	
	/**
	 * Creates an expression from text.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context,final String expression,final IecType type)
	{
		return this.createExpression(context, "", expression, type);
	}
	
	/**
	 * Creates an expression from text and throws the error reported while creating it, if any.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description Server friendly description of context
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context, final String description, final String expression,final IecType type)
	{
        final Holder<ExpressionException> error = new Holder<ExpressionException>(null);
        // The description is passed as empty and no resolver is used.
        final OnlineExpression expressionObject = this.createExpression(context, "", expression, type, null, error);
        // Errors reported through the holder are rethrown here.
        if (null != error.value)
        	throw error.value;
		return expressionObject;
	}
	
	/**
	 * Creates an expression from text with an error accessor object.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context,final String expression,
					final IecType type ,final Holder<ExpressionException> error)
	{
		return this.createExpression(context, "", expression, type, null, error);
	}
	
	/**
	 * Creates an expression from text with an error accessor object; the description is not used.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description Server friendly description of context
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context,final String description,final String expression,
							final IecType type ,final Holder<ExpressionException> error)
	{
		return this.createExpression(context, "", expression, type, null, error);
	}

	/**
	 * Creates an expression from text with a variable resolver.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param varResolver The variable resolver.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context,final String expression,
									final IecType type , final VarRefProvider varResolver,final Holder<ExpressionException> error)
	{
		return this.createExpression(context, "",expression, type, varResolver, error);
	}
	
	/**
	 * Parses the expression text and creates an online expression from it.
	 * <p>
	 * The result type is taken from the parsed expression; the variable
	 * resolver must be an ExpressionResolver.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description Server friendly description of context
	 * @param expression The expression text.
	 * @param type The type of values that the online expression must return.
	 * @param varResolver The variable resolver.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpression(final ComponentId context,final String description,final String expression,
							final IecType type , final VarRefProvider varResolver,final Holder<ExpressionException> error)
	{
		Stack<Expression> tree = parse(expression);
		// The requested type is ignored; the result type is the TypeClass read while parsing. The
		// resolver cast fails for a VarRefProvider that is not an ExpressionResolver.
		return new OnlineExpressionImpl(tree, this.rootType, new ParsedExpression(expression), (ExpressionResolver) varResolver);
	}
	
	/**
	 * Creates an online expression from an expression source.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param expr The expression source.
	 * @param type The type of values that the online expression must return.
	 * @param resolver The expression resolver.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpressionFrom(final ComponentId context,final ExpressionSource expr,
			final IecType type ,final ExpressionResolver resolver ,final Holder<ExpressionException> error){
		final String expression = expr.getText();
		Stack<Expression> tree = parse(expression);
		// The given source is passed on, so a single reference reuses it for its watch.
		return new OnlineExpressionImpl(tree,this.rootType, expr, resolver);
	}

	/**
	 * Creates an online expression from the text of an expression source.
	 * 
	 * @param context The context to be used to resolve IEC 61131-3 symbols.
	 * @param description Server friendly description of context
	 * @param expression The expression source.
	 * @param type The type of values that the online expression must return.
	 * @param resolver The expression resolver.
	 * @param error The error accessor object to receive the error information.
	 *
	 * @return The online expression.
	 */
	@Override
	public OnlineExpression createExpressionFrom(final ComponentId context,final String description,final ExpressionSource expression,
			final IecType type ,final ExpressionResolver resolver ,final Holder<ExpressionException> error){
		return this.createExpression(context, description, expression.getText(), type, resolver, error);
	}

	public OnlineExpression createFromText(String expression, IecType iecType,
			ExpressionResolver resolver) {
        final Holder<ExpressionException> error = new Holder<ExpressionException>(null);
        // Passes expression in the description position, so the text parsed is the resolver's...
        // no: the overload used takes (context, expression, type, varResolver, error).
        final OnlineExpression expressionObject = this.createExpression(ComponentId.EMPTY, expression,IecType.Any, resolver, error);
        if (null != error.value)
        	throw error.value;
		return expressionObject;
	}

	/**
	 * Parses an XML expression.
	 * 
	 * @param expr The XML expression to be parsed.
	 * @return The expression tree.
	 */
	public Stack<Expression> parse(final String expr)
	{
		try {
			this.stack = new Stack<Expression>();
			String expression = expr;
			// Plain text is wrapped in an Expression root, e.g. "a" becomes
			// "<Expression>a</Expression>".
			if (!expression.startsWith(ROOT_OPEN_TAG))
				expression = String.format("<%2$s>%1$s</%2$s>", expression, ROOT_TAG);
			// Uses the platform default charset for the bytes.
			new ResourceLoader(this).parse(new InputStreamReader(new ByteArrayInputStream(expression.getBytes())));
		} catch (final EmitException | IOException e) {
			ExceptionReporter.report(e);
			// On parse errors null is returned, not an empty stack.
			return null;
		}
		
		return stack;
	}
	
	/**
	 * Processes the start of an XML node.
	 * 
	 * @param element The name of the element that has started.
	 * @param attributes The attributes associated with this element.
	 * @param added The collection of open tags.
	 */
	@Override
	public void startElement(final String element, final AttributeReader attributes, final Stack<ElementHandler> added)
	{
		super.startElement(element, attributes, added);
		// The root type is reset per parse and stays None without a TypeClass attribute.
		if ( element.equalsIgnoreCase(this.getElementName()) ) {
			this.rootType = IecType.None;
			final String sourceType = super.getStringAttr(attributes, "TypeClass");
			
			if( null != sourceType) 
				this.rootType = IecType.fromIndex(super.parseInt(sourceType));
		}
		if (element.equalsIgnoreCase("Literal")) {
			final String typeClass = super.getStringAttr(attributes, "Type");
			final String value = super.getStringAttr(attributes, "Value");
			this.stack.push(new LiteralExpr(value, typeClass));
		}
		else if (element.equalsIgnoreCase("Operator")) {
			final String name = super.getStringAttr(attributes, "Operator");
			int operands = super.getIntAttr(attributes, "CountOperands");
			// A missing or zero operand count defaults to binary.
			if(0 == operands)
				operands = 2;
			this.stack.push(new OperatorExpr(name, operands));
		}		
	}
	
	/**
	 * Processes the end of an XML element.
	 * 
	 * @param element The name of the element that has ended.
	 * @param added The collection of open tags.
	 */
	@Override
	public void endElement(final String element, final Stack<ElementHandler> added)
	{				
		// Var, Conversion and Call are pushed at their end tag because their name is the collected
		// text.
		if (!super.closeIfMatches(element, added)) {
			Expression expr = null;
			final String name = this.buffer.toString();
			if (element.equalsIgnoreCase("Var")) {
				expr = new VariableRef(name);
			}
			else if (element.equalsIgnoreCase("Conversion")) {
				expr = new ConversionExpr(name);
			}
			else if (element.equalsIgnoreCase("Call"))
				expr = new FunctionCallExpr(name);
			if (null != expr)
				this.stack.push(expr);
		}
	}
	
	/**
	 * Retrieves the name of the element handled by this instance.
	 * 
	 * @return "Expression".
	 */
	@Override
	public String getElementName()
	{
		return "Expression";
	}
}
