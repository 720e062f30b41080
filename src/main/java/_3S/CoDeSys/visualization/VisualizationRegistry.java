/*
 * Collects the visualizations and dialogs of a project from an IVisualizationCollector element.
 * Nested Visualizations and Dialogs elements each get their own list handler, which turns every
 * IVisualObjectId element into an ElementRef. When a list completes, its entries are merged into
 * one map. Lookups by guid, by name and by namespace all use that map. updateFrom lets another
 * instance reuse the two lists of the project's registry.
 */
package _3S.CoDeSys.visualization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import app.core.ComponentId;
import app.protocol.AttributeReader;

/**
 * Represents the list of all visualization in a visualization project. 
 */
public final class VisualizationRegistry extends BaseElementHandler implements VisualizationCollector {

    /**
     * Holds the parsing shared by both lists; subclasses only supply the element name they handle.
     */
    private abstract class VisualizationListBase extends BaseElementHandler {

        private final ArrayList<ElementRef> elements = new ArrayList<ElementRef>();
        
        ElementRef[] toArray() {
            return elements.toArray(new ElementRef[0]);
        }
        
        @Override
        public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {
            super.startElement(elementName, reader, handlers);
            
            if (elementName.equalsIgnoreCase("IVisualObjectId"))
                elements.add(readEntry(reader));
        }

        /**
         * The LibraryId string is mapped to an int namespace id through the project's namespace
         * table, so the namespaces must already be loaded; the VisualObject text becomes the guid.
         */
        private ElementRef readEntry(AttributeReader reader) {
            String libraryId = super.getStringAttr(reader, "LibraryId");
            NamespaceTable namespaces = ((WebVisuProject)WebVisuContext.renderer).getNamespaces();
            int id = namespaces.getNamespaceId(libraryId);

            String visualObject = super.getStringAttr(reader, "VisualObject");
            int elementCount = super.getIntAttr(reader, "ElementCount");
            String name = super.getStringAttr(reader, "Name");
            String fileName = super.getStringAttr(reader, "FileName");
            ComponentId guid = new ComponentId(visualObject);
            ElementRef entry = new ElementRef(id, guid, name, elementCount, fileName);
            return entry;
        }
    }
    
    private final class DialogsList extends VisualizationListBase {

        @Override
        public String getElementName() {
            return "Dialogs";
        }
    }

    private DialogsList dialogsList;
    private VisualizationsList visualizationsList;

    @Override
    public void updateFrom(int rendererHandle, ComponentId rendererId, 
                           boolean dialogCreated, boolean dialogRemoved) {
        // Only the two list references are taken from the project registry; the entries map is not
        // copied, and the arguments are not used.
        VisualizationRegistry renderer = ((WebVisuProject)WebVisuContext.renderer).getRegistry();
        if (null != renderer) {
            dialogsList = renderer.dialogsList;
            visualizationsList = renderer.visualizationsList;
        }
    }

    @Override
    public TypedIndexSource[] getDialogs() {
        // An empty array is returned until a Dialogs list has been parsed or copied; otherwise the
        // ElementRef array is returned as TypedIndexSource[].
        if (null == dialogsList)
            return new TypedIndexSource[0];

        return dialogsList.toArray();
    }

    @Override
    public TypedIndexSource[] getVisualizations() {
        if (null == visualizationsList)
            return new TypedIndexSource[0];
        
        return visualizationsList.toArray();
    }
    
    
    private final class VisualizationsList extends VisualizationListBase {

        @Override
        public String getElementName() {
            return "Visualizations";
        }
    }
    
    /**
     * Keyed by the entry itself. findByGuid depends on ElementRef equality matching on
     * project handle and guid alone.
     */
    private final HashMap<ElementRef, ElementRef> entries = new HashMap<ElementRef, ElementRef>();

    ElementRef findByGuid(int projectHandle, ComponentId guid) {
        // Builds a probe entry without a name or file so that the map's key equality finds the
        // stored entry; returns null on a miss.
        ElementRef key = new ElementRef(projectHandle, guid);
        ElementRef lookup = entries.get(key);
        return lookup;
    }
    
    /**
     * Splits the name at every period but uses only the first two parts, so "Lib.Main" searches
     * for "Main" in the namespace id of the normalized "Lib". Unqualified names also try fromId
     * when the first search misses; qualified names never fall back.
     */
    ElementRef findByName(String name, int fromId) {

        ElementRef entry = null;
        NamespaceTable namespaces = ((WebVisuProject)WebVisuContext.renderer).getNamespaces();

        int namespaceId;
        boolean unqualifiedName = false;

        String ns;
        if (name.contains(".")) {
            String[] lhsRhs = name.split("\\x2E");
            name = lhsRhs[1];
            namespaceId = namespaces.getNamespaceId(namespaces.normalize(lhsRhs[0]));
        }
        else {
            ns = ""; // our namespace
            namespaceId = namespaces.getNamespaceId(ns);
            unqualifiedName = true;
        }

        entry = findByNameInProject(namespaceId, name);
        // names without namespace are also looked up in the given project
        if (null == entry && unqualifiedName)
            entry = findByNameInProject(fromId, name);

        return entry;
    }

    private ElementRef findByNameInProject(int projectHandle, String name) {
        
        // This is a linear scan with case-insensitive names; HashMap order is unspecified, so when
        // several entries match, which one is returned is not defined.
        for (ElementRef current : entries.values()) {
            if (current.getName().equalsIgnoreCase(name) && projectHandle == current.getProjectHandle())
                return current;
        }
        
        return null;
    }

    /**
     * Returns the guid of the entry in the namespace whose name matches elementName, ignoring
     * case. Failing that it uses the first entry of that namespace met in HashMap order, so asking
     * for "Main" in a namespace that holds only "Start" yields Start's guid and prints a console
     * note. With no entry in the namespace at all it reports the miss and returns null.
     */
    public ComponentId getVisualizationGuid(int namespaceId, String elementName) {
        ElementRef fallack = null;
        for (ElementRef current : entries.values()) {
            if (namespaceId == current.getProjectHandle()) {
                if (fallack == null)
                    fallack = current;
                if (elementName.equalsIgnoreCase(current.getName()))
                    return current.getVisualObjectId();
            }
        }
        if (fallack != null) {
            System.out.println(String.format("No Visualization %1$s for project handle %2$s found. Using %3$s instead", elementName, namespaceId, fallack.getName()));
            return fallack.getVisualObjectId();
        }
        
        ExceptionReporter.report(String.format("No Visualization %1$s for project handle %2$s found", elementName, namespaceId));
        return null;
    }
    
    
    @Override
    public String getElementName() {
        return "IVisualizationCollector";
    }

    @Override
    public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {
        super.startElement(elementName, reader, handlers);

        // Each list element gets a fresh handler, which childCompleted later stores and whose
        // entries it merges into the map.
        if (elementName.equalsIgnoreCase("Visualizations")) {
            VisualizationsList list = new VisualizationsList();
            handlers.push(list);
        }

        if (elementName.equalsIgnoreCase("Dialogs")) {
            DialogsList list = new DialogsList();
            handlers.push(list);
        }
    }

    @Override
    public void childCompleted(Object child) {
        // This local array shadows the entries field, which is why the map is reached through
        // this.entries below.
        ElementRef [] entries = null;
        
        if (child instanceof VisualizationsList) {
            visualizationsList = (VisualizationsList)child;
            entries = visualizationsList.toArray();
        }
        
        if (child instanceof DialogsList) {
            dialogsList = (DialogsList)child;
            entries = dialogsList.toArray();
        }

        if (null != entries) {
            for (int index = 0; index < entries.length; ++index) {
                // The first entry stored for a given handle and guid is kept, so a later one with
                // the same key does not replace it. A second list of the same kind replaces the
                // list field, while the map keeps the entries of both lists.
                if (!this.entries.containsKey(entries[index]))
                    this.entries.put(entries[index], entries[index]);                
            }
        }
    }
}
