package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.Invalidatable;

import java.awt.Graphics2D;

/**
 * Repaints a rectangle on execute and marks it invalid on invalidate.
 */
final class InvalidateRectCommand extends BaseShape implements Drawable, Invalidatable
{
	private int flags;
	private static final long flagSupressUpdate = 0x1;

	InvalidateRectCommand(DataReader data)
	{
		int startPos = data.getPosition();
		super.setRect(BaseShape.makeRect(data.readCoordinate(), data.readCoordinate(), data.readCoordinate(), data.readCoordinate()));
		// The flags int is optional and read only if the record is long enough to hold it.
		if(data.getLength() >= data.getPosition() - startPos + 4 + 8)
			flags = data.readInt();
	}
	
	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		// Bit 0 set suppresses the repaint on execute; invalidate is unaffected.
		if((flags & flagSupressUpdate) == 0)
			context.repaint(super.getRect());
	}

	@Override
	public void invalidate(DrawContext context)
	{
		context.invalidate(super.getRect());		
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("InvalidateRectCommand: ");
		sb.append(super.toString());
		return sb.toString();
	}
}
