package _3S.CoDeSys.Visu.Actions;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.TypeInfo;
import _3S.CoDeSys.VisuGenerated.ValueBinding;

/**
 * A named visu variable with its type, its watch, its element reference and
 * an owner object.
 */
public final class VisuVariable implements ValueBinding
{
	private String name  = null;
	private final TypeInfo type;
	
	private Watch       value   = null;
	private OnlineExpression binding = null;
	
	private Object      owner   = null;
	
	/**
	 * The name is resolved through the evaluator when one is given; with none it is stored as
	 * passed.
	 */
	VisuVariable(String name, TypeInfo type, ExpressionEvaluator expr)
	{
		if (null != expr) {
			name = expr.evaluateSimple(name);
		}
		this.name = name;
		this.type = type;
	}
	
	public VisuVariable(String name, TypeInfo type, ExpressionEvaluator expr, Object owner)
	{
		this(name, type, expr);
		this.owner = owner;
	}
	
	@Override
	public String getName() {
		return (this.name);
	}
	
	@Override
	public TypeInfo getTypeInfo() {
		return (this.type);
	}
	
	@Override
	public Watch getDescriptor() {
		return (this.value);
	}

	@Override
	public void setDescriptor(Watch descriptor) {
		this.value = descriptor;
	}

	@Override
	public OnlineExpression getElementRef() {
		return (this.binding);
	}

	@Override
	public void setElementRef(OnlineExpression elementRef) {
		this.binding = elementRef;
	}
	
	/**
	 * Returns the owner, not the watched value; action nodes use this to find the code that
	 * consumes the frame.
	 */
	@Override
	public Object getValue() {
		return (this.owner);
	}
	
	/**
	 * Sets the return value of the <code>getValue()</code> call.
	 * @param value The custom property whose type depend on its application
	 * area.
	 */
	public void setOwner(Object value) {
		this.owner = value;
	}
}
