/*
 * Unchecked base exception here that carries only a message string.
 */
package _3S.CoDeSys.core.online;

public class ServiceException extends RuntimeException
{
	public ServiceException(String message)
	{
		super(message);
	}
}
