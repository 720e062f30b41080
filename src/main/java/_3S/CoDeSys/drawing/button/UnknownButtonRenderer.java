/*
 * Serves as a placeholder renderer that ButtonRenderer.create returns for any type code other than
 * 1 to 4. It outlines the element bounds in a fixed colour and writes a fixed label with the
 * element's font and font colour. It reads no settings and ignores the pressed state.
 */
package _3S.CoDeSys.drawing.button;

import drawing.CommandInput;
import drawing.DrawButtonOnClientCommand;
import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

final class UnknownButtonRenderer extends ButtonRenderer
{
	private final static Color UNKNOWN_COLOR = new Color(0xFFA07A);

	UnknownButtonRenderer(final DrawButtonOnClientCommand context)
	{
		super(context);
	}

	/* ---------------------------------------------------------------------------- */

	private void drawUnknown(final Graphics2D g, final DrawContext di, final Rectangle frame)
	{
		g.setColor(UNKNOWN_COLOR);
		// Graphics.drawRect covers width+1 by height+1 pixels, so the outline reaches one pixel
		// past the frame's right and bottom edges.
		g.drawRect(frame.x, frame.y, frame.width, frame.height);
		g.setFont(di.getElementStyle().getFont());
		g.setColor(di.getElementStyle().getFontColor().getColor());
		// drawString places the text baseline at frame.y, so the label sits above the frame's top
		// edge.
		g.drawString("Unknown Buttontype", frame.x, frame.y); //$NON-NLS-1$
	}

	/* ---------------------------------------------------------------------------- */

	@Override
	public void paint(final Graphics2D g, final DrawContext di, final boolean isPressed)
	{
		final DrawButtonOnClientCommand context = this.getContext();
		// Unlike the other renderers, this one takes the element's bounds directly instead of
		// computing the rectangle through the draw context.
		final Rectangle frame = context.getBounds();
		this.drawUnknown(g, di, frame);
	}

	/* ---------------------------------------------------------------------------- */

	@Override
	public void readSettings(final CommandInput input)
	{
		// no-op
	}

}
