/*
 * Receives entries either as query, selector and offset, or as query, result type, evaluated
 * result and applied items.
 */
package app.protocol;

public interface EntryAppender
{
	void addEntry(String querySpec, String selector, String offset) throws EmitException;
	
	void addEntry(String querySpec, String resultType, String evaluatedResult, String appliedItems) throws EmitException;
}
