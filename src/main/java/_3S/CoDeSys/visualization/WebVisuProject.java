package _3S.CoDeSys.visualization;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.Updatable;
import _3S.CoDeSys.textlist.TextTable;
import app.core.ComponentId;
import app.protocol.AttributeReader;

/**
 * Host for the root elements created when loading project level data like the
 * namespace table or the visualization registry.
 */
public final class WebVisuProject extends BaseElementHandler implements Updatable {
    
    private VisualizationRegistry registry;
    private VisualManagerHandler visualManager;
    private NamespaceTable namespaces;
    private final Vector<TextTable> textLists = new Vector<TextTable>();
    private ComponentId dataId;
    private Hashtable<String, String> specialSettings;
    private StyleInformation styleInfo;
    private boolean ready = false;

    public WebVisuProject() {
        // Clears resources cached by an earlier project so a new project starts with an empty
        // cache.
        ResourceLoader.clearCache();
    }
    
    /**
     * Loads the visualization registry.
     * @param projectName name of the WebVisu file to load without extension
     */
    public void loadProject(String projectName) {
        // Must exist before loading starts, because the Namespaces element pushes this same
        // instance rather than a new one.
        namespaces = new NamespaceTable();
        
        // The name is lower-cased, so "Main" loads "main.webvisu.cwv".
        String resourceName = projectName.toLowerCase() + ".webvisu.cwv";
        ResourceLoader.loadResource(resourceName, this);
    }

    /**
     * Provides the namespace table used to map namespace strings to internal ids.
     */
    public NamespaceTable getNamespaces() {
        return namespaces;
    }
    
    /**
     * @return the registry
     */
    public VisualizationRegistry getRegistry() {
        return registry;
    }

    /**
     * @return visual manager settings.
     */
    public VisualManagerHandler getVisualManager() {
        return visualManager;
    }
    
    /**
     * @return the list of text tables.
     */
    public TextTable[] getTextLists() {
        return textLists.toArray(new TextTable[0]);
    }
    
    /**
     * @return the style information found in the project file.
     */
    public StyleInformation getStyleInfo() {
        return styleInfo;
    }

    @Override
    public String getElementName() {
        return "WebVisualization";
    }

    @Override
    public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {
        super.startElement(elementName, reader, handlers);
        
        if (elementName.equalsIgnoreCase("IVisualizationCollector")) {
            VisualizationRegistry collector = new VisualizationRegistry();
            handlers.push(collector);
        } else if (elementName.equalsIgnoreCase("IVisualManagerObject")) {
            VisualManagerHandler manager = new VisualManagerHandler();
            handlers.push(manager);
        } else if (elementName.equalsIgnoreCase("Namespaces")) {
            // The namespace table is filled while the file is read. Registry entries that come
            // later resolve their LibraryId against it.
            handlers.push(namespaces);
        } else if (elementName.equalsIgnoreCase("Textlist")) {
            String name = super.getStringAttr(reader, "Name");
            TextTable table = new TextTable(name);
            // Tables are only created here, with no handler pushed, so nested text entries are not
            // routed to them.
            textLists.addElement(table);
        } else if (elementName.equalsIgnoreCase("SpecialSettings")) {
            // A second SpecialSettings element discards the settings gathered so far.
            specialSettings = new Hashtable<String, String>();
        } else if (elementName.equalsIgnoreCase("SpecialSetting")) {
            String name = super.getStringAttr(reader, "Key");
            String value = super.getStringAttr(reader, "Value");
            // Relies on SpecialSettings coming first, since specialSettings is null until then.
            // Within one block, the first value for a key wins.
            if (!specialSettings.containsKey(name))
                specialSettings.put(name, value);
        } else if (elementName.equalsIgnoreCase("StyleInformation")) {
            styleInfo = new StyleInformation();
            handlers.push(styleInfo);
        }
    }

    @Override
    public void childCompleted(Object child) {
        if (child instanceof VisualizationRegistry)
            this.registry = (VisualizationRegistry)child;
        else if (child instanceof VisualManagerHandler)
            this.visualManager = (VisualManagerHandler)child;
    }
    
    @Override
    public void endElement(String name, Stack<ElementHandler> stack) {
        // The closing tag of this element is handled by the base class. Only tags nested inside it
        // are read here.
        if (super.closeIfMatches(name, stack))
            return;

        String value = buffer.toString();
        if (name.equalsIgnoreCase("DataId")) {
            // The DataId text is wrapped in braces before it is parsed into a ComponentId.
            dataId = new ComponentId("{"+value+"}");
        }
    }

    /**
     * @return the dataId
     */
    public ComponentId getDataId() {
        return dataId;
    }

    @Override
    public void update() {
        // Called once loading finishes, and only then does isReady report true.
        ready = true;
    }
    
    /**
     * Determines whether the data was loaded successfully.
     * @return true if the data has been loaded completely.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Access a named user-defined setting. 
     * @param key Name of the setting.
     * @return The setting or null if it is not defined. 
     */
    public String getSpecialSetting(String key) {
        if (null == specialSettings)
            return null;
        return specialSettings.get(key);
    }
}
