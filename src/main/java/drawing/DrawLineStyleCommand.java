package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import app.graphics.LineStyle;

import java.awt.Graphics2D;
import java.text.MessageFormat;

/**
 * Changes width and dash style of the current pen, keeping its colour.
 * Payload: int16 width, int16 dash style (as SetPenCommand).
 */
final class DrawLineStyleCommand extends Command
{
	private final short width;
	private final short dashStyle;

	DrawLineStyleCommand(CommandInput in)
	{
		width = in.readShort();
		dashStyle = in.readShort();
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		int w = width;
		if (context instanceof CoordinateMapper)
		{
			w = Math.max(1, ((CoordinateMapper)context).transformInt(width));
		}
		LineStyle pen = new LineStyle(context.getElementStyle().getLineStyle().getPaint(), w);
		pen.lineStyle = dashStyle;
		context.getElementStyle().setLineStyle(pen);
	}

	@Override
	public String toString()
	{
		return new MessageFormat("DrawLineStyleCommand: Width: {0}, Style: {1}").format(new Object[] {
				Integer.valueOf(width), Integer.valueOf(dashStyle) });
	}
}
