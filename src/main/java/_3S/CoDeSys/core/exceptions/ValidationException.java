/*
 * Message-carrying CodeSysException; when no retryable flag is passed, the exception is not
 * retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class ValidationException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public ValidationException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public ValidationException(String message)
	{
		super(message, false);
	}
}
