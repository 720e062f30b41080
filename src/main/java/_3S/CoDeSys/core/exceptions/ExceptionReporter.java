/*
 * Turns a failure into a thrown CodeSysException whose retryable flag is true only the first time
 * its message is seen. Both report methods always throw and never return normally. Messages are
 * kept in one static set that every caller shares and that is never cleared.
 */
package _3S.CoDeSys.core.exceptions;

import java.util.HashSet;

public final class ExceptionReporter
{
	private final static HashSet<String> reportedMessages =
			new HashSet<String>();

	private ExceptionReporter()
	{
		// prevent class instantiation.
	}

	private static boolean alreadyReported(Exception cause)
	{
		return alreadyReported(cause.getMessage());
	}

	// Remembers the message and tells whether it had been seen before.
	private static boolean alreadyReported(String message)
	{
		boolean reported = false;
		// A null message is never stored, so it counts as unreported every time and always yields
		// retryable true.
		if (null != message)
		{
			reported = reportedMessages.contains(message);
			reportedMessages.add(message);
		}
		return reported;
	}

	public static void report(Exception cause) throws WrappedException
	{
		// Example: the first report of a message gives retryable true, and any later report of the
		// same text gives false.
		boolean retryable = !alreadyReported(cause);
		throw new WrappedException(cause, retryable);
	}

	public static void report(String message) throws NotFoundException
	{
		boolean retryable = !alreadyReported(message);
		throw new NotFoundException(message, retryable);
	}
}
