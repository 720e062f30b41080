/*
 * Holds one key and a literal value converted from the Value attribute by its Type; subclasses
 * override evaluate to build values from a runtime context.
 */
package _3S.CoDeSys.elements.nodes;

import app.protocol.AttributeReader;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public class SetValueNode extends BaseElementHandler {
	protected String key;
	private Object value;

	public String getKey() {
		return key;
	}

	public Object getValue() {
		// Passes a null context, which the base evaluate ignores.
		return evaluate((VisuRuntimeContext)null);
	}

	public Object evaluate(VisuRuntimeContext ctx) {
		return value;
	}

	@Override
	public String getElementName() {
		return "SetValueGeneric";
	}

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		super.startElement(uri, reader, stack);
		key = super.getStringAttr(reader, "Key");
		String type = super.getStringAttr(reader, "Type");
		// Conversion happens once while parsing, so evaluate returns the same object each time.
		value = convertValue(super.getStringAttr(reader, "Value"), type);
	}
}
