package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.WatchManager;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.ConstantAddressInfo;
import _3S.CoDeSys.model.types.delegates.DelegatingItem;
import _3S.CoDeSys.model.types.delegates.DelegatingOperator;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.visualization.Context;

import java.util.Stack;

/**
 * Expression source built by parsing text; only a single reference or literal is reduced to an
 * address node, everything else keeps its operand stack.
 */
public final class ParsedExpression implements ExpressionSource
{
	private String text;
	private Stack<Expression> stack;
	private DataType errorCode;	
	private AddressInfo node;
	private Context root;
	
	private static WatchManager sharedFactory = null;
	
	/**
	 * Parses the given text as an IEC61131-3 expression.
	 * 
	 * @param text The text to be parsed.
	 */
	public ParsedExpression(final String text)
	{
		// Uses the shared factory, so the first construction may trigger the registry lookup in
		// getSharedFactory.
		this(text,  ParsedExpression.getSharedFactory());
		this.errorCode = null;
	}
	
	/**
	 * Parses the given text as an XML expression.
	 * 
	 * @param text The text to be parsed.
	 * @param errorInfo A info that contains information about acceptable data types,
	 *                  in case the expression can be parsed.
	 */
	public ParsedExpression(final String text, final DataType errorInfo)
	{
		this(text,  ParsedExpression.getSharedFactory());
		this.errorCode = errorInfo;
	}
	
	/**
	 * Parses the given text as an XML/IEC61131-3 expression.
	 * 
	 * @param text The text to be parsed.
	 * @param provider The factory to be used to resolve variables.
	 */
	public ParsedExpression(final String text, final SymbolResolver provider)
	{
		this.text = text;
		final XmlExpressionParser parser = XmlExpressionParser.getInstance();
		// A text that yields an empty stack is retried once wrapped as a variable, so bare names
		// still parse as references.
		this.stack = parser.parse(text);
		if ((null == this.stack) || this.stack.isEmpty())
			this.stack = parser.parse(BaseElementHandler.wrapVariable(text));
		if (null == this.stack)
			this.stack = new Stack<Expression>();
		
		// Only a one-element stack is reduced; larger stacks stay and node stays null.
		if (1 == this.stack.size())
		{
			final Expression expr = this.stack.peek();
			if (expr.isReference())
			{
				// Variable names are lowercased before resolving, matching the case-insensitive
				// comparison key.
				this.root = provider.resolveVariable(expr.getValue().toString().toLowerCase());
				if (null != this.root)
					this.node = this.root.getInfo();
			}
			else if (expr.isLiteral())
			{
				final IecType typeClass = expr.getType();
				this.node = new ConstantAddressInfo(expr.getValue(), typeClass);
			}
			
			//Stack always is ignored for references and literals
			this.stack = null;
		}
	}
	
	/**
	 * Creates an empty instance; used by copyWith.
	 */
	private ParsedExpression()
	{
		super();
	}
	
	/**
	 * Shared access to the system factory WatchManager.
	 * <p>
	 * This method is used by constructors providing no explicit source factory.
	 * 
	 * @return The shared WatchManager instance.
	 */
	public static WatchManager getSharedFactory()
	{
		// Locks on the ServiceAccess class, so the lazy initialisation is serialised with any
		// other code locking that class.
		synchronized(ServiceAccess.class)
		{
			// Lazily fetched once; a null result from the registry is retried on each call.
			if( null == sharedFactory )
				sharedFactory = (WatchManager)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");
			return sharedFactory;
		}
	}
	
	/**
	 * Retrieves the expression text as specified in the source.
	 * 
	 * @return As specified in the source.
	 */
	@Override
	public String getText() 
	{
		return this.text;
	}

	/**
	 * Retrieves a DataTypeSource object that represents the source object.
	 * @return A bound or unbound expression
	 */
	@Override
	public DataTypeSource getExpression() 
	{
		// A null stack means a reference or literal, which yields a DelegatingOperator; otherwise
		// a DelegatingItem.
		if(null == this.stack)
			return new DelegatingOperator(this.errorCode);
		return new DelegatingItem(this.errorCode);
	}

	/**
	 * Retrieves whether a parsed stack is kept for this expression.
	 * 
	 * @return true if the stack is set; false otherwise.
	 */
	public boolean hasStack()
	{
		return (null != this.stack);
	}
	
	/**
	 * Retrieves the stack resulting from parsing this source.
	 * <p>
	 * This property is set to null if the expression represents 
	 * a single variable reference or a constant.
	 * 
	 * @return See description.
	 */
	public Stack<Expression> getStack()
	{
		return this.stack;
	}
	
	/**
	 * Retrieves the error code of the expression.
	 * 
	 * @return The error code passed on construction, or null.
	 */
	public DataType getErrorCode()
	{
		return this.errorCode;
	}
	
	/**
	 * Retrieves the node that represents this expression in the address space.
	 * <p>
	 * Please note that this property is only set if the expression 
	 * represents a single address space node (a variable reference) or a literal 
	 * value with a type class.
	 * 
	 * @return See description.
	 */
	public AddressInfo getNode()
	{
		return this.node;
	}

	/**
	 * Stores the node that represents this expression in the address space.
	 * 
	 * @param node The node that was resolved.
	 */
	public void setNode(final AddressInfo node)
	{
		this.node = node;
	}
	
	/**
	 * Retrieves the root context this expression is associated with.
	 * 
	 * @return The root context.
	 */
	public Context getRoot()
	{
		return this.root;
	}
	
	/**
	 * Stores the root context this expression is associated with.
	 * 
	 * @param root The root context.
	 */
	public void setRoot(final Context root)
	{
		this.root = root;
	}
	
	/**
	 * Determines a comparison key value for this expression.
	 * <p>
	 * Constants compare by their exact text, everything else case-insensitively.
	 * 
	 * @return See description.
	 */
	private String comparisonKey()
	{
		// Texts "ABC" and "abc" compare equal as references but differ as constants, since string
		// literals are case-sensitive.
		if ((null == this.node) || (!(this.node instanceof ConstantAddressInfo)))
			return this.text.toLowerCase();
		return this.text;
	}
	
	/**
	 * Compares this instance with another object for equality.
	 * 
	 * @param obj The object to be compared with.
	 * 
	 * @return true if the object has the same comparison key; false otherwise.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		boolean result = false;
		if(obj instanceof ParsedExpression)
		{
			final ParsedExpression expr = (ParsedExpression)obj;
			result = comparisonKey().equals(expr.comparisonKey());
		}
		return result;
	}
	
	/**
	 * Retrieves the hash code.
	 */
	@Override
	public int hashCode()
	{
		// Must use the same key as equals so equal instances share a hash code.
		return comparisonKey().hashCode();
	}
	
	/**
	 * Retrieves the string representation of this instance.
	 * 
	 * @return As specified in the source property.
	 */
	@Override
	public String toString()
	{
		return this.text;
	}
	
	/**
	 * Copies this instance and assigns a new node to it.
	 * 
	 * @param node The new node.
	 * @param text The new expression text.
	 * 
	 * @return A copy of the original object with the node property set to a new value.
	 */
	@Deprecated
	public ParsedExpression copyWith(final AddressInfo node, final String text)
	{
		// Shares the stack instance with the original rather than copying it.
		final ParsedExpression clone = new ParsedExpression();
		clone.node = node;
		clone.errorCode = this.errorCode;
		clone.stack = this.stack;
		clone.text = text;
		clone.root = this.root;
		return clone;
	}
}
