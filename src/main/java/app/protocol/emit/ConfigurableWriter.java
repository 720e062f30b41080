/*
 * Adds an overload of setWriter that takes a WriterFactory. A bare null argument is ambiguous
 * between the two overloads and does not compile.
 */
package app.protocol.emit;

import app.protocol.Configurable;

public interface ConfigurableWriter extends Configurable
{
	void setWriter(WriterFactory writer);
}
