/*
 * Unchecked exception that carries only a message and no cause.
 */
package app.core;

@SuppressWarnings("serial")
public class VisuException extends RuntimeException
{
	public VisuException(String message)
	{
		super(message);
	}
}
