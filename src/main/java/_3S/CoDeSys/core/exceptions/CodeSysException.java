/*
 * Unchecked base exception that records, once at construction, whether the failure may be retried;
 * subclasses pass either a cause or a message with that flag.
 */
package _3S.CoDeSys.core.exceptions;

public abstract class CodeSysException extends RuntimeException
{
	private boolean retryable;

	public final boolean getRetryable()
	{
		return this.retryable;
	}

	public CodeSysException(Throwable cause, boolean retryable)
	{
		super(cause);
		this.retryable = retryable;
	}

	public CodeSysException(String message, boolean retryable)
	{
		super(message);
		this.retryable = retryable;
	}
}
