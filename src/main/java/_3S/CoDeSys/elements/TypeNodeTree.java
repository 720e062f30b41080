/*
 * Collects the nodes of an ITypeNodeTree during parsing. Each ITypeNode start tag picks a node
 * handler by its TypeNode attribute, pushes it and lets it parse its attributes. Completed
 * children that are VisuElements are appended in document order. ElementBuilder reads them through
 * getNodes2, while other callers get an array through getNodes.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.elements.nodes.BaseNode;
import _3S.CoDeSys.elements.nodes.ComplexCallNode;
import _3S.CoDeSys.elements.nodes.ElementNode;
import _3S.CoDeSys.elements.nodes.TextNode;
import app.protocol.AttributeReader;

import java.util.Collection;
import java.util.Stack;
import java.util.Vector;

/**
 * The Class TypeNodeTree.
 */
public final class TypeNodeTree extends BaseElementHandler implements TypeNodeProvider {

	
	/** The nodes. */
	private final Vector<VisuElement> nodes = new Vector<VisuElement>();
	
	/**
	 * Returns the backing vector itself, so changes made through it alter this tree.
	 */
	Collection<VisuElement> getNodes2() {
		return this.nodes;
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.WebVisu.BaseElementHandler#getElementName()
	 */
	public String getElementName() {
		return "ITypeNodeTree";
	}
	
	@Override
	public void startElement(String name, AttributeReader attrs, Stack<ElementHandler> elementHandlerStack) {
		super.startElement(name, attrs, elementHandlerStack);
		if (name.equalsIgnoreCase("ITypeNode")) {
			String type = super.getStringAttr(attrs,  "TypeNode");
			BaseNode newHandler = null;
			// Unknown or missing TypeNode attributes leave newHandler null, and the node is skipped.
			if ("IBasicTypeNode".equalsIgnoreCase(type)) {
				newHandler = new ComplexCallNode();
			} else if ("IPointerTypeNode".equalsIgnoreCase(type)) {
				newHandler = new TextNode();
			} else if ("IDynamicArrayNode".equalsIgnoreCase(type)) {
				newHandler = new ElementNode();
			} 
			if (newHandler != null) {
				// The handler is pushed before parse runs, so anything parse pushes lands above it
				// on the stack.
				elementHandlerStack.push(newHandler);
				newHandler.parse(attrs, elementHandlerStack);
			}
		}
	}



	@Override
	public void childCompleted(Object child) {
		// Children that are not VisuElements are dropped without notice.
		if (child instanceof VisuElement) {
			this.nodes.add((VisuElement)child);
		} 
	}


	@Override
	public VisuElement[] getNodes() {
		// A new array on each call. An empty tree gives a zero-length array.
		VisuElement []visuElementData = this.nodes.toArray(new VisuElement[0]);
		return visuElementData;
	}
	




	

}
