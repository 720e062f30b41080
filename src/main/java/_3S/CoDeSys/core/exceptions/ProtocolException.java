/*
 * Message-carrying CodeSysException; when no retryable flag is passed, the exception is not
 * retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class ProtocolException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public ProtocolException(String message, boolean retryable)
	{
		super(message, retryable);
	}
	
	public ProtocolException(String message)
	{
		super(message, false);
	}
}
