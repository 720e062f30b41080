/*
 * Lets a freshly created child node read its own attributes from the reader.
 */
package _3S.CoDeSys.elements.nodes;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public interface ParseableNode {
	void parse(AttributeReader reader, Stack<ElementHandler> stack);
}
