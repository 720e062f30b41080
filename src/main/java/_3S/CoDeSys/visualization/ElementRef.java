/*
 * Reference to a visual element made of an integer index and a component id, with an optional
 * name, number and text held in final fields. The index doubles as the project handle, and
 * describe prefixes the name with whatever namespace the namespace table maps to that index.
 * Equality compares only index and component id.
 */
package _3S.CoDeSys.visualization;

import app.core.ComponentId;

final class ElementRef implements TypedIndexSource {
    private final int index;
    private final ComponentId componentId;
    private final String name;
    private final int lineNumber;
    private final String lineText;
    
    ElementRef(int index, ComponentId componentId, String name, int lineNumber, String lineText) {
        this.index = index;
        this.componentId = componentId;
        this.name = name;
        this.lineNumber = lineNumber;
        this.lineText = lineText;
    }

    /**
     * Short form: name and text are null and the number is -1.
     */
    ElementRef(int index, ComponentId componentId) {
        this(index, componentId, null, -1, null);
    }
    
    @Override
    public int getProjectHandle() {
        return index;
    }

    @Override
    public ComponentId getVisualObjectId() {
        return componentId;
    }
    
    String getName() {
        return name;
    }

    /**
     * Example: name "Pump" with namespace "Lib" gives "Lib.Pump"; a null or empty namespace
     * returns the bare name, which may itself be null.
     */
    String describe(NamespaceTable namespaceTable) {
        String name = this.name;
        String namespace = namespaceTable.getNamespace(index);
        if ((namespace != null) && (0 != namespace.length())) {
            name = namespace + "." + this.name;
        }
        return name;
    }

    int getElementCount() {
        return lineNumber;
    }

    String getFileName() {
        return lineText;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ElementRef) {
            ElementRef other = (ElementRef) obj;
            result = index == other.index
                && componentId.equals(other.componentId);
        }
        return result;
    }
    
    @Override
    public int hashCode() {
        return String.format("1$\t2$", index, componentId).hashCode();
    }
}
