/*
 * Abstract base for decoded drawing commands: each subclass implements execute, and isVisible
 * returns true unless a subclass overrides it.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.core.exceptions.CodeSysException;

import java.awt.Graphics2D;

abstract class Command implements Drawable
{
	@Override
	public abstract void execute(Graphics2D g, DrawContext context) throws CodeSysException;
	@Override
	public boolean isVisible()
	{
		return true;
	}
}
