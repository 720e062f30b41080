/*
 * Wraps a non-null cause and prints that cause's stack trace when constructed.
 */
package _3S.CoDeSys.core.exceptions;

public final class WrappedException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public WrappedException(Throwable cause, boolean retryable)
	{
		super(cause, retryable);
		cause.printStackTrace();
	}
}
