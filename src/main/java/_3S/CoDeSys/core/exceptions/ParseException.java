/*
 * Message-carrying CodeSysException; the single-argument constructor always sets retryable to
 * false.
 */
package _3S.CoDeSys.core.exceptions;

public final class ParseException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public ParseException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public ParseException(String message)
	{
		super(message, false);
	}
}
