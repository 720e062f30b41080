/*
 * Output sink for elements with attributes, plain text, char ranges with or without escaping, and
 * attributes. It can be told the current source location and can be flushed and closed. Each write
 * may fail with EmitException.
 */
package app.protocol;

public interface Emitter
{
	void reportAt(SourceLocation location);
	
	void flush() throws EmitException;
	
	void close() throws EmitException;
	
	void writeWith(String elementName, AttributeReader reader) throws EmitException;
	
	void writeText(String value) throws EmitException;
	
	void writeChars(char[] value, int index, int length) throws EmitException;
	
	void writeEscapedChars(char[] value, int index, int length) throws EmitException;
	
	void writeAttribute(String elementName, String value) throws EmitException;
}
