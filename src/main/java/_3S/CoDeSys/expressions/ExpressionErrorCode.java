/*
 * Numbered error kinds with reverse lookup from number to constant: fromValue(2) gives
 * InvalidIndexAccess, while an unknown number such as 5 gives null.
 */
package _3S.CoDeSys.expressions;

public enum ExpressionErrorCode
{
	Default(0),
	CallNotSupported(1),
	InvalidIndexAccess(2);
	
	private int value;
	private static java.util.HashMap<Integer, ExpressionErrorCode> byValue;
	/**
	 * Created lazily because enum constants are constructed before other static initializers run,
	 * and each constructor registers itself here.
	 */
	private static synchronized java.util.HashMap<Integer, ExpressionErrorCode> getByValueMap()
	{
		if (ExpressionErrorCode.byValue == null)
		{
			ExpressionErrorCode.byValue = new java.util.HashMap<Integer, ExpressionErrorCode>();
		}
		return ExpressionErrorCode.byValue;
	}
	
	ExpressionErrorCode(int value)
	{
		this.value = value;
		ExpressionErrorCode.getByValueMap().put(value, this);
	}
	
	public int getValue()
	{
		return value;
	}
	
	public static ExpressionErrorCode fromValue(int value)
	{
		return ExpressionErrorCode.getByValueMap().get(value);
	}
}
