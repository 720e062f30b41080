/*
 * Collects the ITraceVariable children of an ITraceVariableList element. Each such start tag
 * pushes a new TraceVariable handler onto the shared stack. Each finished handler passed to
 * childCompleted is appended, so the variables keep their document order.
 */
package _3S.CoDeSys.Trace;

import app.protocol.AttributeReader;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;
import java.util.Vector;

public final class TraceVariableList extends BaseElementHandler implements TraceVariableCollection {

    private final Vector<TraceVariable> variables = new Vector<TraceVariable>();

    @Override
    public int size() {
        return variables.size();
    }

    @Override
    public TraceVariableInfo getVariable(int index) {
        // elementAt throws ArrayIndexOutOfBoundsException for any index outside 0..size()-1.
        return variables.elementAt(index);
    }    

    @Override
    public String getElementName() {
        return "ITraceVariableList";
    }

    @Override
    public void startElement(String qName, AttributeReader attrs, Stack<ElementHandler> elements) {
        super.startElement(qName, attrs, elements);

        if (qName.equalsIgnoreCase("ITraceVariable")) {
            elements.push(new TraceVariable());
        }
    }

    @Override
    public void childCompleted(Object newObj) {
        if (newObj instanceof TraceVariable) {
            variables.addElement((TraceVariable)newObj);
        }
    }
}
