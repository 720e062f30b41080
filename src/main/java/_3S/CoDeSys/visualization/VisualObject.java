/*
 * Builds a visualization object from an "IVisualObject" element. It reads its size from
 * attributes, takes the element list and the parameter block from nested handlers, and on the
 * VarList end tag loads the referenced resource to get variables and expressions. Those variables
 * go to the watch manager from the component registry and are indexed by lower-cased name for
 * resolveVariable. getExpression returns null until a var list resource has supplied expressions.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.online.WatchManager;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.Nodes.TreeNode;
import _3S.CoDeSys.elements.VisualContainer;
import _3S.CoDeSys.elements.VisualElemList;
import _3S.CoDeSys.expressions.SymbolResolver;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import app.graphics.Size;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

public final class VisualObject extends BaseElementHandler implements ElementHandle, SymbolResolver {
    private Size componentSize;
    private VisualElemList elements;
    private VarList varList;
    private ExpressionList expressions;
    /**
     * Keys are lower-cased names, so lookups ignore case; a later variable with the same name
     * replaces the earlier one.
     */
    private final Hashtable<String, Context> variablesByName = new Hashtable<>();
    private ParameterListHandler parameters;
    private TreeNode node;

    public VisualObject() {
    }

    @Override
    public Size getSize() {
        return componentSize;
    }

    @Override
    public VisualContainer getVisual() {
        return elements;
    }

    ParameterListHandler getParameters() {
        return parameters;
    }

    @Override
    public TreeNode getNode() {
        return node;
    }

    @Override
    public void setNode(TreeNode n) {
        node = n;
    }
    
    public VarList getVarList() {
    	return varList;
    }

    @Override
    public String getElementName() {
        return "IVisualObject";
    }

    @Override
    public void endElement(String name, Stack<ElementHandler> stack) {
        // The IVisualObject end tag closes this handler; any other end tag falls through to the
        // checks below.
        if (super.closeIfMatches(name, stack)) {
            return;
        }

        if (name.equalsIgnoreCase("VarList")) {
            // The VarList element's text is a relative resource path, parsed by a separate program
            // handler that exposes the var list and expressions.
            String relativePath = buffer.toString();
            ProgramHandler p = new ProgramHandler();
            ResourceLoader.loadResource(relativePath, p);
            varList = p.getVarList();
            expressions = p.getExpressions();
            // Expressions are taken even when the resource yields no var list; in that case no
            // variables are registered.
            if (null != varList) {
                // Fetches a system instance by its fixed id and casts it to WatchManager; every
                // variable goes to it before being indexed here.
                WatchManager m = (WatchManager) ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");
                m.registerAll(varList.getVariables());
                for (Context variable : varList.getVariables()) {
                    register(variable);
                }
            }
        }
    }

    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        super.startElement(name, attributes, stack);
        // Element lists and parameter blocks get their own handlers, which come back through
        // childCompleted.
        if (name.equalsIgnoreCase("Size")) {
            readSize(attributes);
        } else if (name.equalsIgnoreCase("VisualElemList")) {
            stack.push(new VisualElemList());
        } else if (name.equalsIgnoreCase("Parameters")) {
            stack.push(new ParameterListHandler());
        }
    }

    @Override
    public void childCompleted(Object o) {
        if (o instanceof VisualElemList) {
            elements = (VisualElemList) o;
        } else if (o instanceof ParameterListHandler) {
            parameters = (ParameterListHandler) o;
        }
    }

    private void readSize(AttributeReader attributes) {
        int width = super.getIntAttr(attributes, "Width");
        int height = super.getIntAttr(attributes, "Height");
        componentSize = new Size(width, height);
    }

    @Override
    public Context resolveVariable(String name) {
        // The name must not be null; lower-casing uses the default locale, as register does.
        return variablesByName.get(name.toLowerCase());
    }

    public void register(Context variable) {
        variablesByName.put(variable.getName().toLowerCase(), variable);
    }

    public String getExpression(int id) {
        if (null == expressions) {
            return null;
        }
        return expressions.getExpression(id);
    }
    
    @Override
	public String toString() {
    	// Shows the tree node's name once a node is set.
    	if (null != node) {
    		return node.getName();
    	}
		return super.toString();
	}
}
