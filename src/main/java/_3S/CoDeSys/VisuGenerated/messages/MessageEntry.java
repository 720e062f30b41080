/*
 * A log entry that carries a message, its severity, a timestamp and the index and classification
 * of the MessageScope it was created in. Equality and hashing use toString, which joins only text,
 * severity and time with tabs, so two entries that differ only in scope count as equal;
 * MessageManager relies on this equality when it checks for duplicates.
 */
package _3S.CoDeSys.VisuGenerated.messages;

import app.core.ComponentId;
import _3S.CoDeSys.core.logging.LogEntry;
import _3S.CoDeSys.core.logging.MessageSeverity;

public final class MessageEntry implements LogEntry {
    private String text;
    private MessageSeverity severity;
    private long time;
    private int scopeIndex;
    private ComponentId sourceType;

    /**
     * Copies the scope's index and id at creation time, so later scope changes do not affect the
     * entry.
     */
    public static MessageEntry create(MessageScope scope, long time, String msg, MessageSeverity severity) {
        MessageEntry entry = new MessageEntry(msg, severity);
        entry.time = time;
        entry.sourceType = scope.getScope();
        entry.scopeIndex = scope.getIndex();
        return entry;
    }

    /**
     * The defaults set here for time, scope index and classification are replaced by create; text
     * and severity end up as the arguments.
     */
    private MessageEntry(String msg, MessageSeverity severity) {
        this.getSeverity();
        this.severity = MessageSeverity.fromCode(0);
        this.time = 0L;
        this.scopeIndex = 0;
        this.sourceType = ComponentId.EMPTY;
        text = msg;
        this.severity = severity;
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageEntry) {
            MessageEntry info = (MessageEntry)obj;
            return toString().equals(info.toString());
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%1$s\t%2$s\t%3$s", new Object[]{text, severity, time});
    }

    @Override
    public int getCode() {
        return scopeIndex;
    }

    @Override
    public ComponentId getClassification() {
        return sourceType;
    }

    @Override
    public long getTimestamp() {
        return time;
    }

    @Override
    public short getFlags() {
        return 0;
    }

    @Override
    public short getSeverityCode() {
        return 0;
    }

    @Override
    public String getMessage() {
        return text;
    }

    @Override
    public MessageSeverity getSeverity() {
        return severity;
    }
}
