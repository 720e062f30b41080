/*
 * Prints each entry's message text on its own line, to a console stream chosen by the entry's
 * severity.
 */
package _3S.CoDeSys.core.logging;

public final class ConsoleLogger implements LogSink {

	@Override
	public void log(LogMessage source, LogEntry toLog) {
		MessageSeverity severity = toLog.getSeverity();

		// Only Error and FatalError go to standard error; every other severity, null included,
		// goes to standard output.
		if (MessageSeverity.Error == severity || MessageSeverity.FatalError == severity)
			System.err.println(toLog.getMessage());
		else
			System.out.println(toLog.getMessage());
	}

}
