/*
 * Reads the visualization name from the command stream during construction and keeps it only for
 * toString; executing the command draws nothing.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.paint.DrawContext;

import java.awt.Graphics2D;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

/**
 * Command carrying the name of the visualization.
 * 
 */
final class SetVisualizationNameCommand
		extends BaseShape
		implements Drawable
{

	private String text;


	// --------------------------------------------------------------------------

	SetVisualizationNameCommand(final CommandInput input)
	{
		// The byte count is read first; the name bytes that follow are decoded with the 8-bit
		// charset.
		final short numBytes = input.readShort();
		final String string = input.getEncoding(false);
		try
		{
			// Exactly numBytes bytes are decoded with the encoding that the input reports.
			this.text = input.readString(numBytes, string);

			// '€'-Konvertierung
			final char[] chars = this.text.toCharArray();
			boolean bChanged = false;
			for (int i = 0; i < chars.length; i++)
			{
				if (chars[i] == 0x0080)
				{
					bChanged = true;
					chars[i] = 0x20AC;
				}
			}
			if (bChanged)
				this.text = String.copyValueOf(chars);
		}
		catch (final UnsupportedEncodingException e)
		{
			// If the encoding name is not supported, the exception message becomes the text, so
			// the constructor does not throw.
			this.text = e.getMessage();
		}
	}

	// --------------------------------------------------------------------------

	@Override
	public void execute(final Graphics2D g, final DrawContext di)
	{
	}

	// ----------------------------------------------------------------------

	@Override
	public String toString()
	{
		final String p = "SetVisualizationNameCommand:\n\t{0}"; //$NON-NLS-1$
		final Object[] args = { this.text };
		return new MessageFormat(p).format(args);
	}

}
