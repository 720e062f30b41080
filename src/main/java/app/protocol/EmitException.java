/*
 * Checked exception that keeps its own message and cause instead of passing them to Exception. As
 * a result getCause stays null, and getException is the way to reach the cause.
 */
package app.protocol;

public class EmitException extends Exception
{
	private String message = null;
	
	private Exception cause = null;
	
	public EmitException(String message)
	{
		this.message = message;
		this.cause = null;
	}
	
	public EmitException(Exception cause)
	{
		this.message = null;
		this.cause = cause;
	}
	
	public EmitException(String message, Exception cause)
	{
		this.message = message;
		this.cause = cause;
	}
	
	@Override
	public String getMessage()
	{
		// With no message of its own, the cause's message is used, so new
		// EmitException(e).getMessage() equals e.getMessage(). If both are missing, getMessage and
		// toString return null.
		if (null == message && null != cause)
		{
			return cause.getMessage();
		}
		else
		{
			return message;
		}
	}
	
	public Exception getException()
	{
		return cause;
	}
	
	@Override
	public String toString()
	{
		return getMessage();
	}
}
