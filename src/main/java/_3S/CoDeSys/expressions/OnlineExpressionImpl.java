/*
 * Evaluates a postfix-ordered expression stack against live watches. The constructor binds
 * elements to watches from the resolver, to ConstantValue instances for literals, or to registry
 * watches for references, and keeps them in valueMap keyed by element. getValue replays the stack
 * and feeds each operator the watch values of its operands. It reuses lastValue when refreshValues
 * finds no change against the snapshot in previousValues. getState folds all bound watch states
 * into one code, with error states taking precedence.
 */
package _3S.CoDeSys.expressions;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.WatchRegistry;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.SimpleTypeInfo;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.VisuGenerated.VisuContext;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.expressions.SymbolResolver;
import _3S.CoDeSys.visualization.VisuManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

final class OnlineExpressionImpl implements OnlineExpression 
{
	/**
	 * Elements in evaluation order; zero-argument entries are operands, and the others consume
	 * that many entries pushed before them.
	 */
	private final Stack<Expression> elements;
	private final Hashtable<Expression, Watch> valueMap;	
	/**
	 * Last non-null value seen per watched element; an empty table means no snapshot has been
	 * taken yet.
	 */
	private final Hashtable<Expression, Object> previousValues;
	private final IecType type;
	/**
	 * Result of the most recent evaluation, returned while no watched value changes.
	 */
	private Object lastValue;
	
	OnlineExpressionImpl(final Stack<Expression> elements, final IecType retType, final ExpressionSource info, final ExpressionResolver refProvider) 
	{
		this.valueMap = new Hashtable<Expression, Watch>();
		this.previousValues = new Hashtable<Expression, Object>();
		this.lastValue = null;
		this.elements = elements;
		this.type = retType;
		Object key;
		IecType iType;
		final int stackSize = elements.size();
		for(int i = 0 ; i < stackSize ; i++)
		{
			final Expression expression = elements.elementAt(i);
			boolean isWatchCreated = false;
			Watch value = null;
			// A resolver gets first try at any non-literal element whose value is not null; a null
			// watch falls through to the default binding below.
			if (null != refProvider) {
				key = expression.getValue();
				if (null != key && expression.isLiteral() == false) {
					final String varName = key.toString();
					value = refProvider.resolveValue(new ParsedExpression(varName));
					if (null != value)
						isWatchCreated = true;
				}
			}
			// An element equal to one already bound reuses that watch instead of creating another.
			if (!isWatchCreated)
				value = this.valueMap.get(expression);
			if(null == value)
			{
				// A literal becomes a constant watch carrying the element's own value and type.
				if(expression.isLiteral())
				{
					key = expression.getValue();
					iType = expression.getType();
					value = new ConstantValue(key,iType);
				}
				else if(expression.isReference())
				{
					key = expression.getValue();
					// A reference element's value must be a String, or this cast throws
					// ClassCastException.
					final String varName = (String) key;
					final WatchRegistry factory = (WatchRegistry)ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");
					// A stack holding one reference is the whole expression, so the passed-in
					// source is watched directly; inside a larger expression the variable name is
					// wrapped and rebuilt as its own source.
					if(1 == stackSize)
						value = factory.getWatch(info);
					else
					{
						final String wrappedName = BaseElementHandler.wrapVariable(varName);
						ParsedExpression newSource;
						// A VisuContext rewraps a source built with its own symbol factory, and a
						// VisuManager looks up the wrapped name as an element. Any other resolver,
						// including null, gets a plain parsed source.
						if (refProvider instanceof VisuContext) {
							final VisuContext visuContext = (VisuContext) refProvider;
							final SymbolResolver exprFactory = (SymbolResolver) visuContext.getExpressionFactory();
							newSource = (ParsedExpression)visuContext.wrapExpression(new ParsedExpression(wrappedName, exprFactory));
						}
						else if (refProvider instanceof VisuManager) {
							newSource = (ParsedExpression)((VisuManager)refProvider).findElement(wrappedName);
						}
						else
							newSource = new ParsedExpression(wrappedName);
				
						value = factory.getWatch(newSource);
					}
				}				
			}	
			// Operators and unresolved references stay out of the map, so getValue falls back to
			// the element's own value for them.
			if(null != value)
				this.valueMap.put(expression,value);
		}	
	}
	
	@Override
	public void release()
	{
		for (final Watch value : this.valueMap.values())
			value.update();
		
		this.valueMap.clear();
	}
	
	@Override
	public void activate()
	{
		for (final Watch value : this.valueMap.values())
			value.stop();
	}
	
	@Override
	public void deactivate()
	{
		for (final Watch value : this.valueMap.values())
			value.start();
	}
	
	@Override
	public DataTypeSource getExpression()
	{
		throw new RuntimeException("Methode OnlineExpression.getExpression nicht implementiert");
	}
	
	@Override
	public DataType getAccessor()
	{
		return new SimpleTypeInfo(this.type);
	}
	
	@Override
	public IecType getTypeClass() 
	{
		return this.type;
	}
	
	/**
	 * Retrieves the current value of the expression.
	 * <p>
	 * The expression is only re-evaluated if one of the watched values changed.
	 * 
	 * @return The current value of the expression.
	 */
	@Override
	public Object getValue() 
	{
		Object result = null;
		// Re-evaluation happens only when refreshValues reports a change; otherwise the cached
		// lastValue is returned.
		if(refreshValues())
		{
			final Stack<Object> array = new Stack<Object>();
			Expression expr;
			Object[] args;
			Expression operand;
			Watch value;
			final int stackSize = this.elements.size();
			for (int i = 0; i < stackSize; i++) 
			{
				expr = this.elements.elementAt(i);
				final int nArity = expr.getArgumentCount();
				// Operands are pushed as elements, not as values; their values are read only when
				// an operator consumes them.
				if (0 == nArity)
					array.push(expr);
				else 
				{
					args = new Object[nArity];
					for (int idx = 0; idx < nArity; idx++) 
					{
						// Arguments are filled from the top of the stack down, so for a stack a,
						// b, op the call gets args[0] = b and args[1] = a.
						operand = (Expression)array.peek();
						array.pop();
						value = this.valueMap.get(operand);
						if (null == value)
							args[idx] = operand.getValue();
						else
							args[idx] = value.getValue();
					}
					array.push(expr.evaluate(args));
				}
			}
			// A well-formed stack leaves exactly one entry; any other count yields null, which is
			// still cached as lastValue.
			if (1 == array.size()) 
			{
				Object resultValue;
				expr = (Expression)array.peek();
				final Watch feedback = this.valueMap.get(expr);
				if (null == feedback)
					resultValue = expr.getValue();
				else
					resultValue = feedback.getValue();
				result = resultValue;
			}
			this.lastValue = result;
		}
		else
		{
			result = this.lastValue;
		}
		
		return result;
	}
	
	private boolean refreshValues()
	{
		boolean result = false;
		Watch handle = null;
		Object previousValue = null;
		Object currentValue = null;
		
		// The first call, and each call while no operand has a value yet, only snapshots the values
		// and always reports a change.
		if(0 == this.previousValues.size())
		{
			result = true;
			Enumeration<Expression> keys = this.valueMap.keys();
			Expression currentExpression;
			while(keys.hasMoreElements())
			{
				currentExpression = keys.nextElement();
				handle = this.valueMap.get(currentExpression);
				previousValue = handle.getValue();
				if (null != previousValue)
					this.previousValues.put(currentExpression, previousValue);
			}
		}
		else
		{
			currentValue = null;
			previousValue = null;
			handle = null;
			Expression currentExpression;
			Enumeration<Expression> keys = this.valueMap.keys();
			while(keys.hasMoreElements())
			{
				currentExpression = keys.nextElement();
				previousValue = this.previousValues.get(currentExpression);
				handle = this.valueMap.get(currentExpression);
				currentValue = handle.getValue();
				// A value arriving after null counts as a change; a value going to null keeps the
				// cached result.
				if (null != currentValue && 
					!currentValue.equals(previousValue))
				{
					result = true;
					this.previousValues.remove(currentExpression);
					this.previousValues.put(currentExpression,currentValue);
				}			
			}
			
		}
		
		return result;
	}
	
	@Override
	public ResultCode getState() 
	{
		//Use algorithm that prioritizes errors
		int countGood = 0;
		int countNotMonitored = 0;
		ResultCode firstError = ResultCode.Void;
		// Example: the states Good and NotMonitoredYet give NotMonitoredYet. Good plus any other
		// error state gives the first such state the iteration meets, and an empty map or only
		// Void states give Void.
		for ( final Watch state : valueMap.values() ) {
			switch ( state.getState() )
			{
			case Good : 		countGood++; break;
			case NotMonitoredYet : 	countNotMonitored++; break;
			case Void : break;
			default : 
				if ( ResultCode.Void == firstError ) 
					firstError = state.getState();
			}
		}
		
		ResultCode result = ResultCode.Void;
		if ( 0 < countGood && 0 == countNotMonitored && firstError == ResultCode.Void )
			result = ResultCode.Good;
		else if ( 0 < countNotMonitored && firstError == ResultCode.Void  )
			result = ResultCode.NotMonitoredYet;
		else if ( firstError != ResultCode.Void  )
			result = firstError;
		
		return result;
	}
}
