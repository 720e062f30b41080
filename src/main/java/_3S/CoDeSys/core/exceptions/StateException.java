/*
 * Message-carrying CodeSysException; the single-argument constructor always sets retryable to
 * false.
 */
package _3S.CoDeSys.core.exceptions;

public final class StateException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public StateException(String message, boolean retryable)
	{
		super(message, retryable);		
	}

	public StateException(String message)
	{
		super(message, false);		
	}
}
