/*
 * Message-carrying CodeSysException; the single-argument constructor makes it non-retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class LimitException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public LimitException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public LimitException(String message)
	{
		super(message, false);
	}
}
