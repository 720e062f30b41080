package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import app.graphics.LineStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.text.MessageFormat;

/**
 * Draws a line with the current pen (colour, width, dash style).
 * Payload: x1, y1, x2, y2 as int16 (code 3) or as int32 (code 11).
 */
final class DrawLineCommand extends Command
{
	private final Point[] points = new Point[2];

	DrawLineCommand(CommandInput in, boolean is32)
	{
		for (int i = 0; i < 2; i++)
		{
			points[i] = new Point();
			points[i].x = is32 ? in.readInt() : in.readCoordinate();
			points[i].y = is32 ? in.readInt() : in.readCoordinate();
		}
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		Point[] p = points;
		if (context instanceof CoordinateMapper)
		{
			p = ((CoordinateMapper)context).transformPoints(points);
		}
		LineStyle pen = context.getElementStyle().getLineStyle();
		int width = pen.getWidth();
		// A wide line is drawn as parallel copies, offset 0, +1, -1, +2, ... across the
		// dominant direction.
		boolean horizontal = Math.abs(p[1].x - p[0].x) > Math.abs(p[1].y - p[0].y);
		Color old = g.getColor();
		g.setColor(pen.getPaint().getColor());
		for (int k = 0; k < width; k++)
		{
			int offset = (k % 2 == 0) ? k / 2 : -(k + 1) / 2;
			int dx = horizontal ? 0 : offset;
			int dy = horizontal ? offset : 0;
			LineRenderer.drawPatternedLine(g, p[0].x + dx, p[0].y + dy, p[1].x + dx, p[1].y + dy, pen.lineStyle);
		}
		g.setColor(old);
	}

	@Override
	public String toString()
	{
		return new MessageFormat("DrawLineCommand: {0} - {1}").format(new Object[] { points[0], points[1] });
	}
}
