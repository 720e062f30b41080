/*
 * Represents a literal kept as value text plus a Java type name, and converts it through
 * BaseElementHandler each time getValue is called. Equality and hashing both use the toString
 * form, so two literals match only when both value and type text are identical.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.types.IecType;

import java.util.Hashtable;

public final class LiteralExpr extends BaseExpr {
	private static Hashtable<String, IecType> TYPE_MAP;
	static{
		TYPE_MAP = new Hashtable<String, IecType>();
		TYPE_MAP = new Hashtable<String, IecType>();
		TYPE_MAP.put("boolean", IecType.Bool);
		TYPE_MAP.put("String", IecType.String);
		TYPE_MAP.put("byte", IecType.SInt);
		TYPE_MAP.put("short", IecType.Int);
		TYPE_MAP.put("int", IecType.DInt);
		TYPE_MAP.put("long", IecType.LInt);
		TYPE_MAP.put("float", IecType.Real);
		TYPE_MAP.put("double", IecType.LReal);
	}

	private String value;
	private String type;
	
	public LiteralExpr(String value, String type){
		this.value = value;
		this.type = type;
	}
	
	public boolean isLiteral(){
		return true;
	}

	public Object getValue(){
		return _3S.CoDeSys.WebVisu.BaseElementHandler.convertValue(value, type);
	}

	public boolean equals(Object obj){
		if(obj instanceof LiteralExpr){
			return toString().equals(obj.toString());
		}
		return false;
	}
	
	public int hashCode(){
		return toString().hashCode();
	}

	public String toString(){
		return String.format("<Literal Value=\"%1$s\" Type=\"%2$s\"/>", value, type);
	}

	public int getArgumentCount(){
		return 0;
	}
	
	public Expression evaluate(Object[] args){
		return null;
	}

	public IecType getType(){
		// Maps Java type names to IEC types, e.g. "int" gives DInt, while a null or unmapped name
		// such as "Integer" yields None.
		IecType result = null == type ? null : TYPE_MAP.get(type);
		if(null == result){
			result = IecType.None;
		}
		return result;
	}
}
