/*
 * Parses an ITraceRecord element into a record name, a buffer entry count, a variable list and a
 * plot library. startElement pushes a TraceVariableList or PlotLibrary handler onto the shared
 * stack for the matching child tags. childCompleted receives each finished handler and stores it
 * according to its runtime type. The two plain text children are read in endElement when their
 * tags close.
 */
package _3S.CoDeSys.Trace;

import app.protocol.AttributeReader;
import _3S.CoDeSys.plotlib.PlotLibrary;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Hashtable;
import java.util.Stack;

public final class TraceRecord extends BaseElementHandler implements TraceRecordInfo {

    private String recordName;
    private int bufferEntries;
    private TraceVariableList variableList;
    private PlotLibrary plotLib;

    @Override
    public TraceVariableCollection getVariableList() {
        return variableList;
    }

    @Override
    public Hashtable getExtraData() {
        return null;
    }

    @Override
    public String getRecordName() {
        return recordName;
    }

    @Override
    public int getSize() {
        return bufferEntries;
    }

    /**
     * The plot library is returned as TraceSettings, so PlotLibrary has to be assignable to that
     * type for this to compile.
     */
    public TraceSettings getPlotLib() {
        return plotLib;
    }

    @Override
    public String getElementName() {
        return "ITraceRecord";
    }

    @Override
    public void startElement(String qName, AttributeReader attrs, Stack<ElementHandler> elements) {
        super.startElement(qName, attrs, elements);

        if (qName.equalsIgnoreCase("ITraceVariableList")) {
            elements.push(new TraceVariableList());
        } else if (qName.equalsIgnoreCase("PlotLib")) {
            elements.push(new PlotLibrary());
        }
    }

    @Override
    public void childCompleted(Object newObj) {
        // If the same kind of child appears twice, the one completed last replaces the earlier
        // one.
        if (newObj instanceof TraceVariableList) {
            variableList = (TraceVariableList) newObj;
        } else if (newObj instanceof PlotLibrary) {
            plotLib = (PlotLibrary) newObj;
        }
    }

    @Override
    public void endElement(String qName, Stack<ElementHandler> elements) {
        if (!super.closeIfMatches(qName, elements)) {
            String text = buffer.toString();
            if (qName.equalsIgnoreCase("stRecordName")) {
                recordName = text;
            } else if (qName.equalsIgnoreCase("uiBufferEntries")) {
                // uiBufferEntries is converted by the base parseInt, and getSize reports the
                // result.
                bufferEntries = super.parseInt(text);
            }
        }
    }
}
