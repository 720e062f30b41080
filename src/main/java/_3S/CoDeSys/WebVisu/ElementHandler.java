package _3S.CoDeSys.WebVisu;

import app.protocol.AttributeReader;

import java.util.Stack;

/**
 * Interface for handling the element from an XML file.
 */
public interface ElementHandler
{
	/**
	 * Processes data when an element start event occurs
	 * @param eleName - name of the start node
	 * @param atts - reader for the element's attributes 
	 * @param stack - the element handler stack; may be used for creating more elements
	 */
	public void startElement (String eleName, AttributeReader atts, Stack<ElementHandler> stack);

	/**
	 * Processes data when an element contents is parsed
	 * @param ch - array of characters
	 * @param start - begin of the characters subset which will be handled
	 * @param length - length of the characters subset which will be handled
	 */
	public void characters (char[] ch, int start, int length);

	/**
	 * Processes data when an element end event occurs
	 * @param eleName - the name of the end element
	 * @param stack - the element handler stack; should be used for removing the appropriate handler
	 */
	public void endElement (String eleName, Stack<ElementHandler> stack);

	/**
	 * This is called when a child element handler has completed its handling
	 * @param child - the child who was considered completed
	 */
	public void childCompleted (Object child);
}
