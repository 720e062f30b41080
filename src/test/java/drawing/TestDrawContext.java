package drawing;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import _3S.CoDeSys.WebVisu.paint.VisuView;
import _3S.CoDeSys.client.VisuSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * Headless DrawContext for the tests (VisuCanvas needs a screen and a connection): holds one
 * VisuSettings and records flipped regions.
 */
final class TestDrawContext implements DrawContext
{
	final VisuSettings style = new VisuSettings();
	final List<Rectangle> flipped = new ArrayList<>();

	@Override public Dimension getSize() { return new Dimension(100, 100); }
	@Override public ElementStyle getElementStyle() { return style; }
	@Override public void flipRegion(Rectangle r) { flipped.add(r); }
	@Override public void repaintRect(Rectangle r) { }
	@Override public void paint(Graphics g) { }
	@Override public VisuView getVisuSettings() { return null; }
	@Override public Component getComponent() { return null; }
	@Override public void setComponent(Component comp, Rectangle bounds) { }
	@Override public Container getContainer() { return null; }
	@Override public void setCurrentCommand(Drawable d) { }
	@Override public Drawable getCurrentCommand() { return null; }
	@Override public void request(int tag, long p1, long p2, Rectangle rect, byte[] payload) { }
	@Override public WebVisu getWebVisu() { return null; }
}
