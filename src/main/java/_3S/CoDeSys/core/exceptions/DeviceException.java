/*
 * Message-carrying CodeSysException; leaving out the retryable flag makes the exception
 * non-retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class DeviceException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public DeviceException(String message, boolean retryable)
	{
		super(message, retryable);
	}

	public DeviceException(String message)
	{
		super(message, false);
	}
}
