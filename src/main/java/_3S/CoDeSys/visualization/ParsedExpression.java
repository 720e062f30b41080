/*
 * Captures an XML subtree as text while it is parsed. Start and end tags of nested elements are
 * rebuilt into the buffer, with attribute values entity-escaped, until the end tag whose name
 * matches the one the handler was created with. That end tag pops this handler, reports it to the
 * handler below through childCompleted and forwards the end event to it. getExpressionXml returns
 * the captured text, wrapped in an Expression element with the type index when a type other than
 * None was given.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

public final class ParsedExpression extends BaseElementHandler {
    private final String elementName;
    private final IecType iecType;
    /**
     * Characters escaped in attribute values, each mapped to the entity that replaces it.
     */
    private static Hashtable<Character, String> entityMap = new Hashtable<>();

    static {
        entityMap.put('&', "&amp;");
        entityMap.put('"', "&quot;");
        entityMap.put('>', "&gt;");
        entityMap.put('<', "&lt;");
    }

    public ParsedExpression(String elementName, int index) {
        this.elementName = elementName;
        buffer = new StringBuffer();
        iecType = IecType.fromIndex(index);
    }

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        // Rebuilds the opening tag, with attributes in reader order.
        buffer.append("<").append(name);
        int attrCount = attributes.size();
        if (0 < attrCount) {
            for (int index = 0; index < attrCount; ++index) {
                buffer.append(" ");
                buffer.append(attributes.getNameAt(index));
                buffer.append("=\"");
                buffer.append(escape(attributes.getValueAt(index)));
                buffer.append("\"");
            }
        }
        buffer.append(">");
    }
    
    @Override
    public void endElement(String name, Stack<ElementHandler> stack) {
        // A non-matching end tag is copied into the buffer. The matching one ends the capture and
        // is not written; the event then passes to the handler now on top.
        if (!closeIfMatches(name, stack)) {
            buffer.append("</").append(name).append(">");
        } else if (!stack.isEmpty()) {
            stack.peek().endElement(name, stack);
        }
    }
    
    @Override
    public boolean closeIfMatches(String name, Stack<ElementHandler> stack) {
        // Compares names ignoring case; the empty-stack checks keep a missing parent from
        // throwing.
        boolean match = name.equalsIgnoreCase(getElementName());
        if (match) {
            if (!stack.isEmpty()) {
                stack.pop();
            }
            if (!stack.isEmpty()) {
                stack.peek().childCompleted(this);
            }
        }
        return match;
    }

    public String getExpressionXml() {
        StringBuffer elementBuffer = new StringBuffer();
        // A non-None type yields <Expression TypeClass="n">captured text</Expression>, where n is
        // the type's getIndex value; with None or null the captured text is returned bare.
        boolean isTyped
            = null != iecType
                && IecType.None != iecType;
        if (isTyped) {
            elementBuffer.append("<Expression TypeClass=\"").append(iecType.getIndex()).append("\">");
        }
        elementBuffer.append(buffer.toString());
        if (isTyped) {
            elementBuffer.append("</Expression>");
        }
        return elementBuffer.toString();
    }

    /**
     * A first scan returns strings with no special character unchanged. Example: a<b&c becomes
     * a&lt;b&amp;c.
     */
    private String escape(String attribValue) {
        boolean isEscape = false;
        char[] chars = attribValue.toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            if (entityMap.containsKey(chars[index])) {
                isEscape = true;
                break;
            }
        }
        if (isEscape) {
            // '&' goes first so that the entities inserted afterwards are not escaped again
            attribValue = attribValue.replace("&", entityMap.get('&'));
            // The other replacements can run in any order, since none of their entities contains a
            // quote or angle bracket.
            for (Character key : entityMap.keySet()) {
                if ('&' != key) {
                    attribValue = attribValue.replace(String.valueOf(key), entityMap.get(key));
                }
            }
        }
        return attribValue;
    }
}
