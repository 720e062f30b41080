/*
 * Names a variable by its text, and getValue returns that name rather than any contents. toString
 * wraps the name through BaseElementHandler.
 */
package _3S.CoDeSys.eval.expr;

import _3S.CoDeSys.core.types.IecType;

public final class VariableRef implements Expression {
	private String text;
	
	public VariableRef(String text){
		this.text = text;
	}
	
	public boolean isReference(){
		return true;
	}
	
	public Object getValue(){
		return text;
	}
	
	public 	IecType getType(){
		return IecType.None;
	}
	
	public boolean isLiteral(){
		return false;
	}
	
	/**
	 * Names compare case-insensitively, e.g. "Motor.Speed" equals "MOTOR.SPEED". hashCode
	 * lower-cases the text so that equal names share a hash.
	 */
	public boolean equals(Object obj){
		if(obj instanceof VariableRef){
			VariableRef other = (VariableRef)obj;
			return text.equalsIgnoreCase(other.text);
		}
		return false;
	}
	
	public int hashCode(){
		return text.toLowerCase().hashCode();
	}
	
	public String toString(){
		return _3S.CoDeSys.WebVisu.BaseElementHandler.wrapVariable(text);
	}
	
	public int getArgumentCount(){
		return 0;
	}
	
	public Expression evaluate(Object[] args){
		return null;
	}
}
