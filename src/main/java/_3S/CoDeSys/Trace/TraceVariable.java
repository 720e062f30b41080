/*
 * Parses an ITraceVariable element's text children into a variable name, two warning flags and a
 * type string. Each value is set in endElement when its tag closes. isReadOnly returns the
 * max-warning flag and isForced returns the min-warning flag.
 */
package _3S.CoDeSys.Trace;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public final class TraceVariable extends BaseElementHandler implements TraceVariableInfo {

    private String variableName;
    private boolean maxWarningActive;
    private boolean minWarningActive;
    private String type;

    @Override
    public boolean isReadOnly() {
        return maxWarningActive;
    }

    @Override
    public boolean isForced() {
        return minWarningActive;
    }

    @Override
    public String getName() {
        return variableName;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public String getElementName() {
        return "ITraceVariable";
    }

    @Override
    public void endElement(String qName, Stack<ElementHandler> elements) {
        if (!super.closeIfMatches(qName, elements)) {
            String text = buffer.toString();
            if (qName.equalsIgnoreCase("stVariableName")) {
                variableName = text;
            } else if (qName.equalsIgnoreCase("bActivateMaxWarning")) {
                // Boolean.valueOf yields true only for the text "true", ignoring case; any other
                // text, including empty text, gives false.
                maxWarningActive = Boolean.valueOf(text);
            } else if (qName.equalsIgnoreCase("bActivateMinWarning")) {
                minWarningActive = Boolean.valueOf(text);
            } else if (qName.equalsIgnoreCase("Type")) {
                type = text;
            }
        }
    }

}
