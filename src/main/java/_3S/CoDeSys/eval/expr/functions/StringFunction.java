package _3S.CoDeSys.eval.expr.functions;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.VisuGenerated.IConvert;

/**
 * Implements the string functions:
 * <ul>
 * <li><b>CONCAT, WCONCAT</b> (<i>IN1</i>, <i>IN2</i>) OUT
 * <li><b>LEN, WLEN</b> (<i>IN1</i>) OUT
 * <li><b>LEFT, WLEFT</b> (<i>IN</i>, <i>L</i>) OUT
 * <li><b>RIGHT, WRIGHT</b> (<i>IN</i>, <i>L</i>) OUT
 * <li><b>MID, WMID</b> (<i>IN</i>, <i>L</i>, <i>P</i>) OUT
 * <li><b>INSERT, WINSERT</b> (<i>IN1</i>, <i>IN2</i>, <i>P</i>) OUT
 * <li><b>REPLACE, WREPLACE</b> (<i>IN1</i>, <i>IN2</i>, <i>L</i>, <i>P</i>) OUT
 * <li><b>DELETE, WDELETE</b> (<i>IN</i>, <i>L</i>, <i>P</i>) OUT
 * <li><b>FIND, WFIND</b> (<i>IN1</i>, <i>IN2</i>) OUT
 * </ul>
 */
public abstract class StringFunction
{
	/**
	 * Null until the factory calls setName, so toString returns null for instances built directly.
	 */
	private String name;

	/**
	 * Constructor is public.
	 */
	public StringFunction()
	{}

	/**
	 * Package-private so only the factory in this package assigns names.
	 */
	void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Returns the function name.
	 */
	@Override
	public String toString()
	{
		return this.name;
	}

	/**
	 * Returns the required number of parameters of this function.
	 * 
	 * @return		parameter count
	 */
	public abstract int getParameterCount();

	/**
	 * Evaluates this function.
	 * 
	 * @param parameters
	 * 		function parameters
	 * @return
	 * 		expression result wrapper, wrapping the function result:
	 * 		<ul>
	 * 		<li><code>String</code> for CONCAT, LEFT, RIGHT, MID, INSERT, REPLACE and DELETE
	 * 		<li><code>Integer</code> for LEN and FIND
	 * 		</ul>
	 */
	public abstract Expression evaluate(Object[] parameters);

	/**
	 * Returns the type converter component.
	 * 
	 * @return converter object
	 */
	protected final IConvert getConverter()
	{
		// The converter is fetched from the registry on every call rather than cached.
		return (IConvert) ComponentRegistry.getInstance().getSystemInstance(IConvert.class.getName());
	}
}
