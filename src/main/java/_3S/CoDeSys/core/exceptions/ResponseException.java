/*
 * Message-carrying CodeSysException; when no retryable flag is passed, the exception is not
 * retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class ResponseException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public ResponseException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public ResponseException(String message)
	{
		super(message, false);
	}
}
