/*
 * Parses the children of a Parameters element into a list of parameter descriptions. Each child's
 * element name picks the variable kind, and its Parameter and IECType attributes give the name and
 * type. getParameters hands out the collected list as an array in document order.
 */
package _3S.CoDeSys.visualization;

import java.util.Stack;
import java.util.Vector;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.core.types.IlOpCode;
import app.protocol.AttributeReader;

final class ParameterListHandler extends BaseElementHandler {

    private final Vector<InterfaceVariable> parameters = new Vector<InterfaceVariable>();  
    
    @Override
    public String getElementName() {
        return "Parameters";
    }

    @Override
    public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {

        // None marks an element name that matched no kind; such elements are logged to standard
        // error and not added to the list.
        IlOpCode varType = IlOpCode.None;

        if (elementName.equalsIgnoreCase("VarInput")) {
            varType = IlOpCode.VarInput;
        } else if (elementName.equalsIgnoreCase("VarInOut")) {
            varType = IlOpCode.VarInOut;
        } else if (elementName.equalsIgnoreCase("VarOutput")) {
            varType = IlOpCode.VarOutput;
        } else if (elementName.equalsIgnoreCase("Var")) {
            varType = IlOpCode.Var;
        } else if (elementName.equalsIgnoreCase("Reference")) {
            varType = IlOpCode.Reference;
        } else {
            System.err.println(String.format("Unexpected variable type <%1$s> found", elementName));
        }
    
        if (IlOpCode.None != varType) {
            String name = super.getStringAttr(reader, "Parameter");
            String type = super.getStringAttr(reader, "IECType");
            parameters.addElement(new InterfaceVariable(name, type, varType));
        }
    }

    /**
     * Returns a new array on each call, so changing the array does not change the list; the array
     * is empty before any child element has been seen.
     */
    ParameterInfo[] getParameters() {
        return parameters.toArray(new ParameterInfo[0]);
    }
}
