/*
 * Collects the value setters nested in a Child element: each SetValueGeneric,
 * SetValueGenericUserDefined or SetValueGenericArray element gets a matching node, and finished
 * nodes land in valueNodes, which ElementNode and SetValueArrayNode read.
 */
package _3S.CoDeSys.elements.nodes;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Stack;
import java.util.Vector;

public final class ChildNode extends BaseElementHandler implements ParseableNode {
	private Vector<SetValueNode> valueNodes = new Vector<SetValueNode>();

	public Collection<SetValueNode> getValueNodes() {
		return valueNodes;
	}

	@Override
	public String getElementName() {
		return "Child";
	}

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		super.startElement(uri, reader, stack);
		// Element names are matched ignoring case; any other name is left to the base handler
		// only.
		if(uri.equalsIgnoreCase("SetValueGeneric")) {
			SetValueNode simplevalue = new SetValueNode();
			stack.push(simplevalue);
			simplevalue.startElement(uri, reader, stack);
		} else if(uri.equalsIgnoreCase("SetValueGenericUserDefined")) {
			// The struct and array nodes take Type and Key here, in their constructors, since
			// their own startElement does not read them.
			String type = super.getStringAttr(reader, "Type");
			String key = super.getStringAttr(reader, "Key");
			SetValueNode structvalue = new SetValueStructNode(type, key);
			stack.push(structvalue);
			structvalue.startElement(uri, reader, stack);
		} else if(uri.equalsIgnoreCase("SetValueGenericArray")) {
			String type = super.getStringAttr(reader, "Type");
			String key = super.getStringAttr(reader, "Key");
			int size = super.getIntAttr(reader, "Size");
			SetValueNode structvalue = new SetValueArrayNode(type, key, size);
			stack.push(structvalue);
			structvalue.startElement(uri, reader, stack);
		}
	}

	@Override
	public void childCompleted(Object result) {
		// Other result types are dropped; kept nodes stay in arrival order.
		if(result instanceof SetValueNode) {
			valueNodes.addElement((SetValueNode)result);
		}
	}

	@Override
	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {}
}
