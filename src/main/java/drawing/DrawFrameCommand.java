package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;

/**
 * Draws the outline of a rectangle with the current pen, without filling it.
 * Payload: left, top, right, bottom as int16.
 */
final class DrawFrameCommand extends BaseShape
{
	private DrawFrameCommand()
	{
	}

	static DrawFrameCommand read(CommandInput in)
	{
		DrawFrameCommand c = new DrawFrameCommand();
		c.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
		return c;
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		DrawRectCommand.paintRectBorder(g, null, context.getElementStyle().getLineStyle(), super.computeRectangle(context));
	}

	@Override
	public String toString()
	{
		return "DrawFrameCommand: " + super.toString();
	}
}
