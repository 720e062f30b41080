/*
 * Parses a reference to another visualisation: parse takes its name from the Visualization
 * attribute, and each nested interface-variable element adds an InterfaceVariable that ElementNode
 * later reads when binding.
 */
package _3S.CoDeSys.elements.nodes;

import app.text.Strings;
import app.protocol.AttributeReader;
import _3S.CoDeSys.elements.NamedItem;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;
import java.util.Vector;

public final class VisualizationNode extends BaseNode implements ParseableNode, NamedItem {
	private String visualization;
	private Vector<InterfaceVariable> interfaceVars = new Vector<InterfaceVariable>();

	@Override
	public String getElementName() {
		return "IVisualizationNode";
	}

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		super.startElement(uri, reader, stack);
		// Only input, in-out and output elements are taken; each gets its Parameter name and a
		// kind from the element name.
		if(uri.equalsIgnoreCase("InterfaceVarInput") || uri.equalsIgnoreCase("InterfaceVarInOut") || uri.equalsIgnoreCase("InterfaceVarOutput")) {
			String parameter = super.getStringAttr(reader, "Parameter");
			InterfaceVariable var = new InterfaceVariable(parameter, uri);
			String varName = super.getStringAttr(reader, "Var");
			// A Var that is an expression is stored as the element's expression value, any other
			// Var as a wrapped variable name.
			if(Strings.isExpression(varName)) {
				var.setValue(super.getExpressionValue(reader));
			} else {
				var.setValue(wrapVariable(varName));
			}
			interfaceVars.addElement(var);
		}
	}

	@Override
	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {
		super.parse(reader, stack);
		visualization = super.getStringAttr(reader, "Visualization");
	}

	@Override
	public String getName() {
		return visualization;
	}

	InterfaceVariable[] getInterfaceVars(){
		// Returns a new array in parse order, empty when no variables were parsed.
		return (InterfaceVariable[])interfaceVars.toArray(new InterfaceVariable[0]);
	}
}
