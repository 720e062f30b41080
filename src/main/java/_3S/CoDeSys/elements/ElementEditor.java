package _3S.CoDeSys.elements;

/**
 * The Interface ElementEditor.
 */
public interface ElementEditor extends ValueAssigner {
	
	/**
	 * Checks if is editable.
	 * 
	 * @return true, if is editable
	 */
	boolean isEditable();
}
