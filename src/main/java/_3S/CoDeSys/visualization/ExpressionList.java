/*
 * Collects expressions from an "Expressions" element. Each nested "Expression" start tag pushes a
 * ParsedExpression that captures the element's content; when that child reports completion, its
 * XML text is stored under the id read from the start tag. getExpression looks the text up by id.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

final class ExpressionList extends BaseElementHandler {
    /**
     * Id of the Expression being parsed; set at its start tag and read when the child completes,
     * so a nested Expression would overwrite it.
     */
    private int expressionId;
    private final Hashtable<Integer, String> expressions = new Hashtable<>();

    @Override
    public String getElementName() {
        return "Expressions";
    }

    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        super.startElement(name, attributes, stack);
        if (name.equalsIgnoreCase("Expression")) {
            expressionId = super.getIntAttr(attributes, "Id");
            String typeClass = super.getStringAttr(attributes, "TypeClass");
            // Without a TypeClass attribute the index is that of IecType.None, which makes the
            // stored XML come back unwrapped.
            int index = IecType.None.ordinal();
            if (null != typeClass) {
                index = super.parseInt(typeClass);
            }
            stack.push(new ParsedExpression(name, index));
        }
    }

    @Override
    public void childCompleted(Object o) {
        if (o instanceof ParsedExpression) {
            ParsedExpression expression = (ParsedExpression) o;
            // A repeated id replaces the earlier text.
            expressions.put(expressionId, expression.getExpressionXml());
        }
    }

    String getExpression(int expressionId) {
        return expressions.get(expressionId);
    }
}
