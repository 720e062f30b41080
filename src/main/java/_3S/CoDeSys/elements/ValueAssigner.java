package _3S.CoDeSys.elements;

import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import app.text.Holder;

/**
 * The Interface ValueAssigner.
 */
public interface ValueAssigner extends ConfigAccessor{
	
	/**
	 * Checks if is index valid.
	 * 
	 * @param index the index
	 * @return true, if is index valid
	 */
	boolean isIndexValid(int index);
	
	/**
	 * Assign.
	 * 
	 * @param vhe the vhe
	 * @param index the index
	 * @param oldValue the old value
	 * @param newValue the new value
	 * @param assigner the assigner
	 * @param oldTypeNodeTree the old type node tree
	 */
	void assign(VisuElement vhe, int index, Holder<Object> oldValue, Holder<Object> newValue, Object assigner, ConfigAccessor oldTypeNodeTree);
	
	/**
	 * Assign value.
	 * 
	 * @param str the str
	 * @param name the name
	 * @param value the value
	 * @return true, if successful
	 */
	boolean assignValue(String str, String name, Object value);
	
	/**
	 * Evaluate text.
	 * 
	 * @param source the source
	 * @param str the str
	 * @param o the o
	 * @return the string
	 */
	String evaluateText(ExpressionSource source, String str, Object o);
	
	/**
	 * Resolve source.
	 * 
	 * @param source the source
	 * @param str the str
	 * @param sourceFactory the source factory
	 * @param o the o
	 * @param modifiable the modifiable
	 * @return the expression source
	 */
	ExpressionSource resolveSource(ExpressionSource source, String str, ExpressionSourceFactory sourceFactory, Object o, Holder<Boolean> modifiable);
}
