/*
 * Emitter that can also wrap a java.io.Writer and return the wrapped Writer. The wrapping is
 * either plain or uses a table family and attributes.
 */
package app.protocol.emit;

import app.protocol.AttributeReader;
import app.protocol.EmitException;
import app.protocol.Emitter;

import java.io.Writer;

public interface WriterFactory extends Emitter
{
	Writer wrap(Writer writer) throws EmitException;

	Writer wrapWithTable(String family, AttributeReader attributes, Writer writer) throws EmitException;
}
