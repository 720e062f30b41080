/*
 * Builds one user-defined instance from nested SetValueGeneric elements: evaluate creates an
 * instance of typeName through the context's assembly factory and sets each nested value on it by
 * key, in parse order.
 */
package _3S.CoDeSys.elements.nodes;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

final class SetValueStructNode extends SetValueNode {
	private final String typeName;
	private final Vector<SetValueNode> values = new Vector<SetValueNode>();

	SetValueStructNode(String type, String key) {
		typeName = type;
		this.key = key;
	}

	@Override
	public Object evaluate(VisuRuntimeContext context) {
		// A fresh instance on every call, and it must implement IGenericSetterProvider; the
		// context must be non-null since the factory is read from it.
		Object obj = context.getAssemblyFactory().CreateInstance(typeName, context.getGlobalContext());
		Iterator<SetValueNode> iterator = values.iterator();
		while(iterator.hasNext()) {
			SetValueNode next = iterator.next();
			Object val = next.evaluate(context);
			((IGenericSetterProvider)obj).SetValueGeneric(next.getKey(), val);
		}
		return obj;
	}

	@Override
	public String getElementName() {
		return "SetValueGenericUserDefined";
	}

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		// Other nested element names are ignored; Type and Key come from the constructor.
		if(uri.equalsIgnoreCase("SetValueGeneric")) {
			SetValueNode elementNode = new SetValueNode();
			stack.push(elementNode);
			elementNode.startElement(uri, reader, stack);
		}
	}

	@Override
	public void childCompleted(Object result) {
		if(result instanceof SetValueNode) {
			values.addElement((SetValueNode)result);
		}
	}

}
