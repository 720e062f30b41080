package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.WebVisu.WebVisu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Gives a painter its size, settings, view, AWT container and owning WebVisu. The flipRegion,
 * repaintRect and setComponent methods all take Rectangle bounds.
 */
public interface DrawContext {
    Dimension getSize();

    ElementStyle getElementStyle();

    void flipRegion(Rectangle rectangle);

    void repaintRect(Rectangle bounds);

    void paint(Graphics g);

    VisuView getVisuSettings();

    Component getComponent();

    void setComponent(Component comp, Rectangle bounds);

    Container getContainer();

    void setCurrentCommand(Drawable d);

    Drawable getCurrentCommand();

    void request(int tag, long param1, long param2, Rectangle rect, byte[] payload);

    WebVisu getWebVisu();
}
