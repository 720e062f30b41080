/*
 * Collects the text of each Visualization end tag inside an IVisualFrameInfo, in document order.
 * The first getNames call freezes them into an array, which later calls return.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;
import java.util.Vector;

/**
 * The Class VisualFrameInfo.
 */
final class VisualFrameInfo extends BaseElementHandler implements NameListProvider {

	/** The names. */
	private String[] names;
	
	/** The names list. */
	private Vector<String> namesList = new Vector<String>();

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.NameListProvider#getNames()
	 */
	public String[] getNames() {
		// After the first call namesList is null, so getNames must come after parsing: a
		// Visualization end tag arriving later would throw NullPointerException.
		if(null == names) {
			names = namesList.toArray(new String[0]);
			namesList = null;
		}
		return names;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IVisualFrameInfo";
	}
	
	@Override
	public void endElement(String name, Stack<ElementHandler> elementHandlerStack) {
		if(!super.closeIfMatches(name, elementHandlerStack)) {
			String parsed = buffer.toString();
			if (name.equalsIgnoreCase("Visualization")) {
				namesList.addElement(parsed);
			} 
		}
	}

	
		
}
