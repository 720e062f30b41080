/*
 * CodeSysException that also carries an integer index, fixed at construction and read through
 * getIndex; the two-argument constructor makes it non-retryable.
 */
package _3S.CoDeSys.core.exceptions;

public final class IndexedException extends CodeSysException
{
	private static final long serialVersionUID = 1L;
	private int index;

	public int getIndex()
	{
		return this.index;
	}

	public IndexedException(String message, int index, boolean retryable)
	{
		super(message, retryable);
		this.index = index;
	}

	public IndexedException(String message, int index)
	{
		super(message, false);
		this.index = index;
	}
}
