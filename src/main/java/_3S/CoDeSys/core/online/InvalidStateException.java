/*
 * ServiceException subtype carrying only a message; WatchManager throws it for unresolvable watch
 * expressions.
 */
package _3S.CoDeSys.core.online;

public class InvalidStateException extends ServiceException
{
	public InvalidStateException(String message)
	{
		super(message);
	}
}
