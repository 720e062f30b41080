/*
 * Read-only view of one log record; the console sink reads only its severity and message.
 */
package _3S.CoDeSys.core.logging;

import app.core.ComponentId;

public interface LogEntry {

	int getCode();

	ComponentId getClassification();

	long getTimestamp();

	short getFlags();

	short getSeverityCode();

	String getMessage();

	MessageSeverity getSeverity();
}
