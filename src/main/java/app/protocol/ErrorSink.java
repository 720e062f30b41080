/*
 * Receives located problems by severity: warning, error or fatal. A handler may itself throw
 * EmitException.
 */
package app.protocol;

public interface ErrorSink
{
	void onError(LocatedException err) throws EmitException;
	
	void onWarning(LocatedException err) throws EmitException;
	
	void onFatal(LocatedException err) throws EmitException;
}
