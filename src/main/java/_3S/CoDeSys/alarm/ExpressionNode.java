/*
 * Handles one of an alarm's expression elements and captures the XML of its Expression child. An
 * Expression start tag pushes a ParsedExpression built from the element name and type class. When
 * that child completes, its expression XML becomes this node's text, which the parent alarm reads
 * together with the kind.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.visualization.ParsedExpression;
import app.protocol.AttributeReader;

import java.util.Stack;

final class ExpressionNode extends BaseElementHandler
{
    private String name;

    private String text;

    private ExpressionKind kind;

    ExpressionNode(String elementName, ExpressionKind kind)
    {
        this.name = elementName;
        this.kind = kind;
    }

    @Override
    public String getElementName()
    {
        return this.name;
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        if (name.equalsIgnoreCase("Expression")) {
            String tmp = super.getStringAttr(reader, "TypeClass");
            int typeClass;

            // A missing TypeClass attribute falls back to the ordinal of IecType.None.
            if (null == tmp) {
                typeClass = IecType.None.ordinal();
            } else {
                typeClass = super.parseInt(tmp);
            }

            ParsedExpression pe = new ParsedExpression(name, typeClass);

            stack.push(pe);
        }
    }

    @Override
    public void childCompleted(Object child)
    {
        if (child instanceof ParsedExpression) {
            ParsedExpression pe = (ParsedExpression) child;

            // With several Expression children the last one completed wins; with none, the text
            // stays null.
            this.text = pe.getExpressionXml();
        }
    }

    String getText()
    {
        return this.text;
    }

    ExpressionKind getKind()
    {
        return this.kind;
    }
}
