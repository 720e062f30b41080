/*
 * Builds an array of user-defined values: each nested Child supplies the setter list for one
 * element, and evaluate creates one instance per slot and applies that Child's values to it by
 * key.
 */
package _3S.CoDeSys.elements.nodes;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

final class SetValueArrayNode extends SetValueNode {
	private final String typeName;
	private final int size;
	private final Vector<ChildNode> values = new Vector<ChildNode>();

	SetValueArrayNode(String typeName, String key, int size) {
		this.typeName = typeName;
		this.key = key;
		this.size = size;
	}

	@Override
	public Object evaluate(VisuRuntimeContext context) {
		Object[] result = null;
		// A size of zero or less yields null, not an empty array.
		if(0 < size) {
			result = (Object[])context.getAssemblyFactory().CreateArray(typeName, size, context.getGlobalContext());
			Object obj = null;
			for(int i = 0;i < size;++i) {
				obj = context.getAssemblyFactory().CreateInstance(typeName, context.getGlobalContext());
				// Slot i reads the i-th Child, so the element must hold at least size Child
				// entries; e.g. size 2 uses Children 0 and 1.
				Iterator<SetValueNode> iterator = values.elementAt(i).getValueNodes().iterator();
				// Each instance must implement IGenericSetterProvider; nested values are evaluated
				// with the same context before being set.
				while(iterator.hasNext()) {
					SetValueNode next = iterator.next();
					((IGenericSetterProvider)obj).SetValueGeneric(next.getKey(), next.evaluate(context));
				}
				result[i] = obj;
			}
		}
		return result;
	}

	@Override
	public String getElementName() {
		return "SetValueGenericArray";
	}

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		// Only Child elements are taken; key, type and size come from the constructor.
		if(uri.equalsIgnoreCase("Child")) {
			ChildNode elementNode = new ChildNode();
			stack.push(elementNode);
			elementNode.startElement(uri, reader, stack);
		}
	}

	@Override
	public void childCompleted(Object result) {
		if(result instanceof ChildNode) {
			values.addElement((ChildNode)result);
		}
	}
}
