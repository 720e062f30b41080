package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws a dotted focus rectangle in XOR mode, so drawing it a second time removes it.
 * Payload: left, top, right, bottom as int16.
 */
final class DrawFocusCommand extends BaseShape
{
	DrawFocusCommand(CommandInput in)
	{
		super.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		Rectangle r = super.computeRectangle(context);
		int right = r.x + r.width;
		int bottom = r.y + r.height;
		Color old = g.getColor();
		g.setColor(Color.BLACK);
		g.setXORMode(Color.WHITE);
		// Every perimeter pixel is visited once, and every other one is inverted.
		for (int x = r.x; x <= right; x++)
		{
			dot(g, x, r.y);
			if (bottom != r.y)
				dot(g, x, bottom);
		}
		for (int y = r.y + 1; y < bottom; y++)
		{
			dot(g, r.x, y);
			if (right != r.x)
				dot(g, right, y);
		}
		g.setPaintMode();
		g.setColor(old);
	}

	private static void dot(Graphics2D g, int x, int y)
	{
		if (((x + y) & 1) == 0)
			g.fillRect(x, y, 1, 1);
	}

	@Override
	public String toString()
	{
		return "DrawFocusCommand: " + super.toString();
	}
}
