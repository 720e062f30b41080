/*
 * Builds one trace object from a parsed element tree. When an ITraceRecord child tag starts,
 * startElement pushes a new TraceRecord handler onto the shared path stack. When that handler
 * finishes, childCompleted keeps it as the object's single record. The Guid and name child tags
 * are read from the buffered text when they close in endElement.
 */
package _3S.CoDeSys.Trace;

import app.core.ComponentId;
import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public final class TraceObject extends BaseElementHandler implements TraceObjectInfo {

    private ComponentId guid;
    private String name;
    private TraceRecord record;

    @Override
    public TraceRecordInfo getRecord() {
        return record;
    }

    @Override
    public TraceRecordCollection getRecords() {
        return null;
    }

    public ComponentId getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getElementName() {
        return "ITraceObject";
    }

    @Override
    public void endElement(String qName, Stack<ElementHandler> path) {
        // Text fields are read only when closeIfMatches does not treat the tag as this handler's
        // own closing tag.
        if (!super.closeIfMatches(qName, path)) {
            String text = buffer.toString();
            // Tag names match case-insensitively, and only the last Guid or name seen is kept.
            if (qName.equalsIgnoreCase("Guid")) {
                guid = new ComponentId(text);
            } else if (qName.equalsIgnoreCase("name")) {
                name = text;
            }
        }
    }

    @Override
    public void startElement(String qName, AttributeReader reader, Stack<ElementHandler> path) {
        super.startElement(qName, reader, path);

        if (qName.equalsIgnoreCase("ITraceRecord")) {
            path.push(new TraceRecord());
        }
    }

    @Override
    public void childCompleted(Object newObj) {
        if (newObj instanceof TraceRecord) {
            record = (TraceRecord)newObj;
        }
    }
}
