/*
 * CodeSysException subtype that takes a message and an optional retryable flag, which is false
 * when it is omitted.
 */
package _3S.CoDeSys.core.exceptions;

public final class ChannelException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public ChannelException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public ChannelException(String message)
	{
		super(message, false);
	}
}
