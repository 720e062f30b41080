package _3S.CoDeSys.elements;

/**
 * The Interface ValueHolder.
 */
public interface ValueHolder extends VisuElement {
	
	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	Object getValue();
	
	/**
	 * Sets the value.
	 * 
	 * @param arg the new value
	 */
	void setValue(Object arg);
}
