/*
 * Joins two messages with one space into a single message, so "a" and "b" give "a b"; a null part
 * becomes "null".
 */
package _3S.CoDeSys.core.exceptions;

public final class PairException extends CodeSysException
{
	private static final long serialVersionUID = 1L;

	public PairException(String message1, String message2, boolean retryable)
	{
		super(message1 + " " + message2, retryable);
	}

	public PairException(String message1, String message2)
	{
		super(message1 + " " + message2, false);
	}
}
