/*
 * Gathers variables from a "Varlist" element. Each "Var" start tag becomes a Context built from
 * its Name, Type, IECType and ReadOnly attributes and pushed on the parse stack, and that Context
 * is appended once it reports completion. getVariables returns the internal vector itself, in
 * document order.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Collection;
import java.util.Stack;
import java.util.Vector;

final class VarList extends BaseElementHandler {
    private final Vector<Context> variables = new Vector<>();

    @Override
    public String getElementName() {
        return "Varlist";
    }

    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        super.startElement(name, attributes, stack);
        if (name.equalsIgnoreCase("Var")) {
            String valueName = super.getStringAttr(attributes, "Name");
            String typeName = super.getStringAttr(attributes, "Type");
            String baseTypeName = super.getStringAttr(attributes, "IECType");
            boolean readOnly = super.getBooleanAttr(attributes, "ReadOnly");
            stack.push(new Context(valueName, typeName, baseTypeName, readOnly));
        }
    }

    @Override
    public void childCompleted(Object o) {
        // Only Context children are kept; other completed children are ignored.
        if (o instanceof Context) {
            variables.addElement((Context) o);
        }
    }

    public Collection<Context> getVariables() {
        return variables;
    }
}
