package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.MessageFormat;

/**
 * Sets scale and origin of the coordinate system for the following commands: a point (x, y) is
 * drawn at (originX + x * scaleX, originY + y * scaleY). Origin 0/0 and scale 1/1 restore the
 * identity.
 * Payload: int16 originX, int16 originY, float scaleX, float scaleY.
 */
final class SetScaleCommand extends Command
{
	private final short originX;
	private final short originY;
	private final float scaleX;
	private final float scaleY;

	SetScaleCommand(CommandInput in)
	{
		originX = in.readCoordinate();
		originY = in.readCoordinate();
		scaleX = in.readFloat();
		scaleY = in.readFloat();
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		AffineTransform t = AffineTransform.getTranslateInstance(originX, originY);
		t.scale(scaleX, scaleY);
		g.setTransform(t);
	}

	@Override
	public String toString()
	{
		return new MessageFormat("SetScaleCommand: Origin: {0}/{1}, Scale: {2}/{3}").format(new Object[] {
				Integer.valueOf(originX), Integer.valueOf(originY), Float.valueOf(scaleX), Float.valueOf(scaleY) });
	}
}
