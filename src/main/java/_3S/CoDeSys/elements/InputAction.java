/*
 * Abstract parse handler base for IInputAction elements that fixes the element name. Subclasses
 * supply the VisuEvent behavior.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;

/**
 * The Class InputAction.
 */
public abstract class InputAction extends BaseElementHandler implements VisuEvent {

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IInputAction";
	}
	
}
