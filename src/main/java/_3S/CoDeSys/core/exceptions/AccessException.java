/*
 * Concrete CodeSysException subtype carrying a message; the single-argument constructor always
 * sets retryable to false.
 */
package _3S.CoDeSys.core.exceptions;

public final class AccessException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public AccessException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public AccessException(String message)
	{
		super(message, false);
	}
}
