/*
 * Parse handler for an IComplexInput element. It captures the ImplementationName text and pushes a
 * TypeNodeTree handler for a nested ITypeNodeTree, then exposes both through the ElementContainer
 * getters. The tree stays null until a child tree completes.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Stack;

/**
 * The Class ComplexInputElement.
 */
final class ComplexInputElement extends BaseElementHandler implements ElementContainer {

	/** The implementation name. */
	private String implementationName;
	
	/** The type node tree. */
	private TypeNodeProvider typeNodeTree;
	
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
	 */
	public String getElementName() {
		return "IComplexInput";
	}

	@Override
	public void startElement(String name, AttributeReader attrs, Stack<ElementHandler> elementHandlerStack) {
		super.startElement(name, attrs, elementHandlerStack);
		// The pushed handler takes the tree's nested tags, and its result comes back through
		// childCompleted.
		if(name.equalsIgnoreCase("ITypeNodeTree")) {
			elementHandlerStack.push(new TypeNodeTree());
		}
	
	}
	
	@Override
	public void endElement(String name, Stack<ElementHandler> elementHandlerStack) {
		if (!super.closeIfMatches(name, elementHandlerStack)) {
			// Only end tags that closeIfMatches does not consume are checked. The text comes from
			// the inherited buffer, and with no ImplementationName tag getName returns null.
			if (name.equalsIgnoreCase("ImplementationName")) {
				this.implementationName = buffer.toString();
			}
		}
	}




	@Override
	public void childCompleted(Object child) {
		// A second tree would replace the first, and other child kinds are ignored.
		if (child instanceof TypeNodeTree) {
			this.typeNodeTree = (TypeNodeTree)child;
		}
	}


	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.ElementContainer#getElements()
	 */
	@Override
	public TypeNodeProvider getElements() {
		return this.typeNodeTree;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.elements.ElementContainer#getName()
	 */
	@Override
	public String getName() {
		return this.implementationName;
	}

}
