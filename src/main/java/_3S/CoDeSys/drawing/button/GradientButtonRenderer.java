/*
 * Paints a button that is filled from a base colour and has a raised border made of nested
 * one-pixel bevels, with colours from a GradientPalette. readSettings reads the palette size and
 * the base colour and builds the palette. paint asserts that the palette exists, so readSettings
 * must be called first. When the button is pressed, only the fill and an outline in the first
 * shade colour are drawn.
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
 * Renders the bordered button with gradient background.
 * 
 */
final class GradientButtonRenderer extends ButtonRenderer
{
	/**
	 * The palette holds the same number of highlight and shade colours, and ring i of the bevel
	 * uses entry i of each.
	 */
	private GradientPalette gradientPalette;
	private int baseColor;

	/* ---------------------------------------------------------------------------- */

	GradientButtonRenderer(final DrawButtonOnClientCommand context)
	{
		super(context);
	}

	/* ---------------------------------------------------------------------------- */

	@Override
	public void paint(final Graphics2D g, final DrawContext di, final boolean isPressed)
	{
		assert null != this.gradientPalette;
		final DrawButtonOnClientCommand context = this.getContext();
		final Rectangle frame = context.computeRectangle(di);

		// setup colors
		Color borderColor = Color.BLACK;
		if (isPressed)
			borderColor = this.gradientPalette.getShadeColor(0);
		final ElementStyle settings = di.getElementStyle();
		if (null != settings.getStyle() && settings.getEnabled())
		{
			g.setPaint(di.getElementStyle().getStyle().createPaint(frame));
			context.fillAndOutlineRect(g, frame, borderColor);
		}
		else
			context.fillBorderedRect(
					g,
					frame,
					new Color(this.baseColor | 0xff000000),
					borderColor);
		// This switches the style off on the shared ElementStyle after one use, so later paints
		// fill with the opaque base colour.
		if (settings.getStyle() != null && settings.getEnabled())
			settings.setEnabled(false);

		// setup border around bounding rectangle
		if (isPressed == false)
		{
			final int left = frame.x;
			final int right = frame.x + frame.width - 1;
			final int top = frame.y;
			final int bottom = frame.y + frame.height - 1;
			Point[] polyline = new Point[3];
			// The loop draws one ring per palette entry, and ring i is inset by i pixels. For
			// example, a frame at (10,0) of size 20x10 with 3 entries gives left=10, right=29 and
			// bottom=9. The innermost ring's highlight then runs from (12,7) up to (12,2) and
			// across to (27,2).
			final int count = this.gradientPalette.getSize();
			for (int i = 0; i < count; i++)
			{
				final int j = i;
				final Color shadeColor = this.gradientPalette.getShadeColor(i);
				final Color highlightColor = this.gradientPalette.getHighlightColor(i);

				// highlighting
				polyline[0] = new Point(left + j, bottom - j);
				polyline[1] = new Point(left + j, top + j);
				polyline[2] = new Point(right - j, top + j);
				Point[] transPolyline = context.transformPoints(di, polyline);
				g.setColor(highlightColor);
				LineRenderer.drawPolyline(g, transPolyline, 0);

				// shadowing
				transPolyline[0] = new Point(right - j, top + j + 1);
				transPolyline[1] = new Point(right - j, bottom - j);
				transPolyline[2] = new Point(left + 1 + j, bottom - j);
				polyline = context.transformPoints(di, transPolyline);
				g.setColor(shadeColor);
				LineRenderer.drawPolyline(g, polyline, 0);
			}
		}
	}

	/* ---------------------------------------------------------------------------- */

	@Override
	public void readSettings(final CommandInput input)
	{
		// The size is clamped, so 0 or a negative value becomes 1 and 300 becomes 127. The palette
		// therefore never has zero entries and the border has at most 127 rings.
		final int paletteSize = Math.max(1, Math.min(input.readShort(), 127));
		// The base colour is stored as read; the alpha byte is forced only where the fill colour
		// is built in paint.
		this.baseColor = input.readInt();
		// will generate the highlight and shade colors from the base color
		this.gradientPalette = new GradientPalette(paletteSize, this.baseColor);
	}
}
