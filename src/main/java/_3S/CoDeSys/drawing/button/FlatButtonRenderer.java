/*
 * Paints a flat button: it fills the frame that the draw context yields, then draws a one-pixel
 * bevel, but only when the button is not pressed. The bevel's top-left edge uses the highlight
 * colour and its bottom-right edge the shadow colour. A pressed button gets no bevel and an
 * outline in the shadow colour, so it looks sunken. readSettings must run before paint, because it
 * is the only place the three colours are set and paint uses them unchecked.
 */
package _3S.CoDeSys.drawing.button;

import drawing.CommandInput;
import drawing.DrawButtonOnClientCommand;
import drawing.LineRenderer;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Renders a flat button with sunken or raised border.
 * 
 */
final class FlatButtonRenderer extends ButtonRenderer
{
	/**
	 * All three colours are set only by readSettings and are always fully opaque.
	 */
	private Color backgroundColor;
	private Color highlightColor;
	private Color shadowColor;
	
	/* ---------------------------------------------------------------------------- */

	FlatButtonRenderer(final DrawButtonOnClientCommand context)
	{
		super(context);
	}

	/* ---------------------------------------------------------------------------- */
	 
	@Override
	public void paint(final Graphics2D g, final DrawContext di, final boolean isPressed)
	{
		final DrawButtonOnClientCommand context = this.getContext();
		final Rectangle frame = context.computeRectangle(di);
		
		// setup colors
		Color borderColor = Color.BLACK;
		// An unpressed button keeps a black outline.
		if (isPressed)
			borderColor = this.shadowColor;
		final ElementStyle settings = di.getElementStyle();
		// When the element has a style and that style is enabled, the style supplies the fill
		// paint; otherwise the plain background colour fills the frame.
		if (null != settings.getStyle() && settings.getEnabled())
		{
			g.setPaint(di.getElementStyle().getStyle().createPaint(frame));
			context.fillAndOutlineRect(g, frame, borderColor);
		}
		else 
			context.fillBorderedRect(g, frame, this.backgroundColor, borderColor);
		// This switches the style off on the shared ElementStyle after one use, so later paints
		// that see the same ElementStyle fill with backgroundColor.
		if (settings.getStyle() != null && settings.getEnabled())
			settings.setEnabled(false);

		// setup border
		if (isPressed == false)
		{
			final int left = frame.x;
			// Right and bottom are the last pixels inside the frame: for example, x=10 and
			// width=20 give right=29.
			final int right = frame.x + frame.width - 1;
			final int top = frame.y;
			final int bottom = frame.y + frame.height - 1;

			final Point[] trianglePolyline = new Point[3];
			trianglePolyline[0] = new Point(left, bottom);
			trianglePolyline[1] = new Point(left, top);
			trianglePolyline[2] = new Point(right, top);

			g.setColor(this.highlightColor);
			Point[] polyline = context.transformPoints(di, trianglePolyline);
			LineRenderer.drawPolyline(g, polyline, 0);

			// The shadow run starts one pixel below the top-right corner and ends one pixel right
			// of the bottom-left corner, so it does not redraw the end points of the highlight.
			polyline[0] = new Point(right, top + 1);
			polyline[1] = new Point(right, bottom);
			polyline[2] = new Point(left + 1, bottom);
			polyline = context.transformPoints(di, polyline);
			g.setColor(this.shadowColor);
			LineRenderer.drawPolyline(g, polyline, 0);
		}
	}

	/* ---------------------------------------------------------------------------- */

	@Override
	public void readSettings(final CommandInput input)
	{
		// ORing with 0xff000000 sets the alpha byte, so the colour is opaque whatever high byte
		// arrives.
		this.backgroundColor = CommandInput.toColor(input.readInt() | 0xff000000);
		this.highlightColor = CommandInput.toColor(input.readInt() | 0xff000000);
		this.shadowColor = CommandInput.toColor(input.readInt() | 0xff000000);
	}
}
