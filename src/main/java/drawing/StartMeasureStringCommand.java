/*
 * Reads a flags and a reserved integer, which only toString uses. On execute it calls update on
 * the view's size holder, skipping the call when the view settings or the holder is null.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Sized;
import _3S.CoDeSys.WebVisu.paint.VisuView;

import java.awt.Graphics2D;
import java.text.MessageFormat;

final class StartMeasureStringCommand extends Command
{
	private long flags;
	private long reserved;

	StartMeasureStringCommand(CommandInput data)
	{
		flags = data.readInt();
		reserved = data.readInt();
	}
	
	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		VisuView wvp = context.getVisuSettings();
		if (null != wvp)
		{
			Sized m = wvp.getSizeHolder();
			if (null != m)
			{
				m.update();
			}
		}
	}
	
	@Override
	public String toString()
	{
		return new MessageFormat(
				"StartMeasureStringCommand:\n\tFlags: {0}\n\tCount: {1}"
		).format(new Object[] {
				new Long(this.flags),
				new Long(this.reserved)
		});
		
	}
	
}
