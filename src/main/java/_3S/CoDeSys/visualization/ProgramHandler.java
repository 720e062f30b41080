/*
 * Handles a Program element, starting a nested VarList or ExpressionList handler when the matching
 * element appears and keeping each one once it is reported completed. Both getters return null
 * until the matching child has finished.
 */
package _3S.CoDeSys.visualization;

import java.util.Stack;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

final class ProgramHandler extends BaseElementHandler {
 
    @Override
    public String getElementName() {
        return "Program";
    }
    
    private VarList varList;
    private ExpressionList expressionList;

    @Override
    public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {
        super.startElement(elementName, reader, handlers);
        
        // Pushing the new handler lets it take over the nested elements until it completes and
        // comes back through childCompleted.
        if (elementName.equalsIgnoreCase("Varlist")) {
            VarList list = new VarList();
            handlers.push(list);
        }
        
        if (elementName.equalsIgnoreCase("Expressions")) {
            ExpressionList list = new ExpressionList();
            handlers.push(list);
        }
    }

    @Override
    public void childCompleted(Object child) {
        // A second Varlist or Expressions element replaces the earlier result; children of any
        // other type are ignored.
        if (child instanceof VarList)
            varList = (VarList)child;
        else if (child instanceof ExpressionList)
            expressionList = (ExpressionList)child;
    }

    /**
     * @return the varList
     */
    VarList getVarList() {
        return varList;
    }

    /**
     * @return the expressionList
     */
    ExpressionList getExpressions() {
        return expressionList;
    }
}
