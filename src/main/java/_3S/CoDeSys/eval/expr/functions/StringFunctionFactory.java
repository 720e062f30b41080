package _3S.CoDeSys.eval.expr.functions;

import java.util.Hashtable;

import _3S.CoDeSys.core.exceptions.ExceptionReporter;

/**
 * Factory class for <code>StringFunction</code> instances
 * associated with a specific name.
 * <p />
 * Factory is implemented as singleton. 
 * 
 */
public final class StringFunctionFactory
{
	static private StringFunctionFactory instance = null;

	/**
	 * Returns singleton <code>StringFunctionFactory</code> instance.
	 * 
	 * @return	factory object
	 */
	static public StringFunctionFactory getInstance()
	{
		// The lock on the class object makes the null check and creation atomic, so concurrent
		// first callers still share one factory.
		synchronized (StringFunctionFactory.class)
		{
			if (null == instance)
				instance = new StringFunctionFactory();

			return instance;
		}
	}

	/**
	 * Maps upper-case function names to implementation classes; the wide-string variants share the
	 * same class as their plain counterparts.
	 */
	private final Hashtable<String, Class> functionClasses = new Hashtable<String, Class>();

	/**
	 * Constructor is private 
	 * because class is implemented
	 * as singleton.
	 */
	private StringFunctionFactory()
	{
		this.functionClasses.put("CONCAT", ConcatFunction.class);
		this.functionClasses.put("WCONCAT", ConcatFunction.class);
		this.functionClasses.put("LEN", LengthFunction.class);
		this.functionClasses.put("WLEN", LengthFunction.class);
		this.functionClasses.put("LEFT", LeftFunction.class);
		this.functionClasses.put("WLEFT", LeftFunction.class);
		this.functionClasses.put("RIGHT", RightFunction.class);
		this.functionClasses.put("WRIGHT", RightFunction.class);
		this.functionClasses.put("MID", MidFunction.class);
		this.functionClasses.put("WMID", MidFunction.class);
		this.functionClasses.put("INSERT", InsertFunction.class);
		this.functionClasses.put("WINSERT", InsertFunction.class);
		this.functionClasses.put("DELETE", DeleteFunction.class);
		this.functionClasses.put("WDELETE", DeleteFunction.class);
		this.functionClasses.put("REPLACE", ReplaceFunction.class);
		this.functionClasses.put("WREPLACE", ReplaceFunction.class);
		this.functionClasses.put("FIND", FindFunction.class);
		this.functionClasses.put("WFIND", FindFunction.class);
	}

	/**
	 * Creates a new <code>StringFunction</code> matching the specified name.
	 * 
	 * @param	name		function name
	 * @return	new function instance;
	 * 			<code>null</code> if an instance cannot be created
	 */
	public StringFunction createFunction(String name)
	{
		StringFunction function = null;

		// Lookup is case-insensitive because every key is upper case; a null name throws here
		// rather than returning null.
		String search = name.toUpperCase();

		if (this.functionClasses.containsKey(search))
		{
			try
			{
				// Each call builds a fresh instance through the no-argument constructor, so
				// functions never share state between uses.
				function = (StringFunction) this.functionClasses.get(search).newInstance();
				// The name keeps the caller's original spelling, not the upper-cased lookup key.
				function.setName(name);
			}
			catch (InstantiationException e)
			{
				ExceptionReporter.report(e);
			}
			catch (IllegalAccessException e)
			{
				ExceptionReporter.report(e);
			}
		}

		// Null for an unknown name or when instantiation failed; failures are reported, not
		// thrown.
		return function;
	}
}
