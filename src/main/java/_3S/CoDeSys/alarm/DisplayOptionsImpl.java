/*
 * Reads one IDisplayOptions element into font, background and bitmap settings. Font and Bitmap
 * values come from attributes of their start tags, while BackgroundColor comes from the element's
 * text when it closes. Colors become Brush objects, and the background and transparent colors are
 * wrapped in a ColorSource. Fields for parts missing from the element stay null, zero or false.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.text.Strings;
import app.graphics.Brush;
import app.protocol.AttributeReader;

import java.util.Stack;

final class DisplayOptionsImpl extends BaseElementHandler
        implements DisplayOptions
{
    private String name;

    /**
     * Stored as an int but exposed as a float through getSize.
     */
    private int size;

    private FontStyle style;

    private Brush color;

    private ColorSource background;

    private String bitmapId;

    private boolean transparent;

    private ColorSource transparentColor;

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public float getSize()
    {
        return this.size;
    }

    @Override
    public FontStyle getStyle()
    {
        return this.style;
    }

    @Override
    public Brush getColor()
    {
        return this.color;
    }

    @Override
    public ColorSource getBackground()
    {
        return this.background;
    }

    @Override
    public String getBitmapId()
    {
        return this.bitmapId;
    }

    @Override
    public boolean isTransparent()
    {
        return this.transparent;
    }

    @Override
    public ColorSource getTransparentColor()
    {
        return this.transparentColor;
    }

    @Override
    public String getElementName()
    {
        return "IDisplayOptions";
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        if (name.equalsIgnoreCase("Font")) {
            this.name = super.getStringAttr(reader, "Name");

            // Without a font name, size, style and color are not read and stay 0, null and null.
            if (false == Strings.isNullOrEmpty(this.name)) {
                this.size = super.getIntAttr(reader, "Size");
                // Style codes map only to single flags, so a combined code such as 3 (italic plus
                // bold) has no entry and gives null.
                this.style =
                        FontStyle.fromValue(super.getIntAttr(reader,
                                "Style"));

                long lColor = super.getLongAttr(reader, "Color");

                this.color = new Brush(lColor);
            }
        }

        if (name.equalsIgnoreCase("Bitmap")) {
            this.bitmapId = super.getStringAttr(reader, "ID");
            this.transparent =
                    super.getBooleanAttr(reader, "Transparent");

            // The transparent color is read only when transparency is on; otherwise
            // getTransparentColor returns null.
            if (this.transparent) {
                long lTransparentColor =
                        super.getLongAttr(reader, "TransparentColor");

                this.transparentColor =
                        new ColorSourceImpl(lTransparentColor);
            }
        }
    }

    @Override
    public void endElement(String name, Stack<ElementHandler> stack)
    {
        if (super.closeIfMatches(name, stack)) {
            return;
        }

        String value = this.buffer.toString();

        if (name.equalsIgnoreCase("BackgroundColor")) {
            // The background is the only setting read from element text rather than from
            // attributes.
            long lColor = super.parseLong(value);

            this.background = new ColorSourceImpl(lColor);
        }
    }

    /**
     * Wraps a color code as a Brush created once at construction.
     */
    private class ColorSourceImpl implements ColorSource
    {
        private Brush color;

        ColorSourceImpl(long color)
        {
            this.color = new Brush(color);
        }

        @Override
        public Brush getColor()
        {
            return this.color;
        }
    }
}
