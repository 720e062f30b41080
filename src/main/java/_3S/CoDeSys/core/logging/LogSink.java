/*
 * Receiver of log entries; each call hands over one entry together with its source message.
 */
package _3S.CoDeSys.core.logging;

public interface LogSink {

	void log(LogMessage source, LogEntry toLog);
}
