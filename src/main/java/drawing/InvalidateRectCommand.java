/*
 * Decodes a rectangle from four corner coordinates and an optional flags word. On execute it flips
 * that region of the context unless flag bit 0x1 is set. Invalidate asks for a repaint of the same
 * rectangle instead.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.Renderer;

import java.awt.Graphics2D;

final class InvalidateRectCommand extends BaseShape implements Drawable, Renderer
{
	private int flags;
	private static final long flagSupressUpdate = 0x1;

	InvalidateRectCommand(CommandInput data)
	{
		int startPos = data.getPosition();
		super.setBounds(BaseShape.rectangleFromCorners(data.readCoordinate(), data.readCoordinate(), data.readCoordinate(), data.readCoordinate()));
		// Flags are read only when getLength() covers the coordinate bytes already consumed plus
		// 12 more; for a shorter record, flags stays 0 and execute always flips.
		if(data.getLength() >= data.getPosition() - startPos + 4 + 8)
			flags = data.readInt();
	}
	
	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		if((flags & flagSupressUpdate) == 0)
			context.flipRegion(super.getBounds());
	}

	@Override
	public void invalidate(DrawContext context)
	{
		context.repaintRect(super.getBounds());		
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
