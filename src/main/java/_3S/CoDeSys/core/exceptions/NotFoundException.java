/*
 * Message-carrying CodeSysException whose only constructor requires an explicit retryable flag.
 */
package _3S.CoDeSys.core.exceptions;

public final class NotFoundException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public NotFoundException(String message, boolean retryable)
	{
		super(message, retryable);
	}
}
