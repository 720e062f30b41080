/*
 * Fallback that CommandDecoder returns for unrecognized command codes; it draws nothing.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;

final class UnknownCommand extends Command
{

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		//do nothing
	}
	
	@Override
	public String toString()
	{
		return "Unknown Command";
	}

}
