package _3S.CoDeSys.WebVisu.paint;

import _3S.CoDeSys.WebVisu.WebVisu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Gives a painter its size, settings, view, AWT container and owning WebVisu. The resize,
 * setBounds and placeComponent methods all take Rectangle bounds.
 */
public interface DrawContext {
    Dimension getSize();

    ElementStyle getSettings();

    void resize(Rectangle rectangle);

    void setBounds(Rectangle bounds);

    void paint(Graphics g);

    VisuView getView();

    Component getComponent();

    void placeComponent(Component comp, Rectangle bounds);

    Container getContainer();

    void setPainter(Drawable d);

    Drawable getPainter();

    void updateData(int state, long pData, long pGrayValues, Rectangle rect, byte[] base);

    WebVisu getVisu();
}
