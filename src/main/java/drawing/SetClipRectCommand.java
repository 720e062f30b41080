package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Restricts the following drawing to a rectangle; an empty rectangle removes the clip.
 * Payload: left, top, right, bottom as int16.
 */
final class SetClipRectCommand extends BaseShape
{
	SetClipRectCommand(CommandInput in)
	{
		super.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		Rectangle r = super.computeRectangle(context);
		if (r.isEmpty())
			g.setClip(null);
		else
			g.setClip(r);
	}

	@Override
	public String toString()
	{
		return "SetClipRectCommand: " + super.toString();
	}
}
