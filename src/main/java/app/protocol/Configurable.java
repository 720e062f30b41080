/*
 * Setters that wire a component to its locale, resolver, entry formatter, output writer, error
 * sink, input source and template. The source and template setters may fail with IOException as
 * well as EmitException.
 */
package app.protocol;

import java.io.IOException;
import java.util.Locale;

public interface Configurable
{
	void setLocale(Locale value) throws EmitException;
	
	void setResolver(Resolver value);
	
	void setFormatter(EntryAppender value);
	
	void setWriter(Emitter value);
	
	void setErrorSink(ErrorSink value);
	
	void setSource(Source value) throws EmitException, IOException;
	
	void setTemplate(String value) throws EmitException, IOException;
}
