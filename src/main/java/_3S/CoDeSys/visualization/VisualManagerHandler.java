/*
 * Reads the visual manager's Setting elements and records the paint buffer size and the unicode
 * string flag. getPaintSettings lets any instance use the paint buffer setting of the project's
 * own manager instead. That manager is fetched once through the current renderer, which must be a
 * WebVisuProject.
 */
package _3S.CoDeSys.visualization;

import java.util.Stack;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import app.protocol.AttributeReader;

public final class VisualManagerHandler extends BaseElementHandler implements PaintSettingsProvider {
    
    private final class PaintBufferSetting implements ItemCounter {

        private int paintBuffer = 0;
        
        @Override
        public int getPaintBufferSize() {
            return paintBuffer;
        }
        
        void setPaintBufferSize(int size) {
            paintBuffer = size;
        }
    }

    /**
     * On the first getPaintSettings call this is replaced by the project manager's object, after
     * which both handlers share one instance.
     */
    private PaintBufferSetting paintBufferSetting = new PaintBufferSetting();
    private boolean initialized = false;
    private boolean unicodeStrings = false;

    /**
     * Takes the setting of the project's visual manager on first access.
     */
    @Override
    public ItemCounter getPaintSettings() {
        if (!initialized) {
            VisualManagerHandler manager = ((WebVisuProject)WebVisuContext.renderer).getVisualManager();
            // Without a project manager this instance keeps its own setting; in either case the
            // lookup is not repeated.
            if (null != manager)
                paintBufferSetting = manager.paintBufferSetting;
            initialized = true;
        }
        return paintBufferSetting;
    }

    @Override
    public String getElementName() {
        return "IVisualManagerObject";
    }

    @Override
    public void startElement(String elementName, AttributeReader reader, Stack<ElementHandler> handlers) {
        super.startElement(elementName, reader, handlers);

        if (elementName.equalsIgnoreCase("Setting")) {
            String name = super.getStringAttr(reader, "Name");
            String value = super.getStringAttr(reader, "Value");
            String type = super.getStringAttr(reader, "Type");
            if (name.equalsIgnoreCase("PaintBufferSize")) {
                // Needs convertValue to return a non-null Integer for this Type, because the
                // result is cast and then unboxed into the int setter.
                Integer size = (Integer)BaseElementHandler.convertValue(value, type);
                paintBufferSetting.setPaintBufferSize(size);
            } else if (name.equalsIgnoreCase("UseUnicodeStrings")) {
                // The same holds here for a non-null Boolean, which is unboxed into the field.
                Boolean unicode = (Boolean)BaseElementHandler.convertValue(value, type);
                unicodeStrings = unicode;
            }
        }
    }

    /**
     * @return the unicodeStrings
     */
    public boolean isUnicodeStrings() {
        return unicodeStrings;
    }
}
