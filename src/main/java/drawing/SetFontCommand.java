/*
 * Decodes a font record (color, style flags, size and an ISO-8859-1 name) into a fill style and a
 * font. On execute it stores both in the context's element style. When the context maps
 * coordinates, the size is scaled first.
 */
package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;
import app.graphics.FillStyle;
import app.graphics.Font2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

final class SetFontCommand extends Command
{
	private FillStyle fontColor;
	private Font2 font;

	SetFontCommand(CommandInput data) throws WrappedException
	{
		try
		{
			int color = data.readInt();
			int flags = data.readInt();
			short size = data.readShort();
			// The name's byte length is read as a short right before the name bytes, so this read
			// order must match the record layout.
			String fontname = data.readString(data.readShort(), "ISO-8859-1");
			// OR-ing 0xFF000000 forces full alpha, so the sender's top byte never makes the color
			// transparent.
			Color c = CommandInput.toColor(color | 0xFF000000);
			fontColor = new FillStyle(c);
			font = new Font2(fontname, TextStyles.toFontStyle(flags), size);
		}
		catch (UnsupportedEncodingException ex)
		{
			ExceptionReporter.report(ex);
		}
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		// The element style is shared state of the context, so this font and color stay in effect
		// after this command.
		context.getElementStyle().setFont(this.getScaledFont(context));
		context.getElementStyle().setFontColor(fontColor);
	}

	@Override
	public String toString()
	{
		return new MessageFormat(
				"SetFontCommand:\r\n\tFontName: {0}, FontColor: {1}, FontHeight: {2}, FontStyle: {3}"
		).format(new Object[] {
				this.font.getFontName(),
				this.fontColor.getColor(),
				new Integer(this.font.getSize()),
				new Integer(this.font.getStyle())
		});
	}
	
	private Font2 getScaledFont(DrawContext context)
	{
		if(context instanceof CoordinateMapper)
		{
			//add here 0.5 for rounding to the next int value
			int fontSize = ((CoordinateMapper)context).transformInt((int)(font.getSize()+0.5));
			// A new font is built on each call, so the stored unscaled font is never altered and
			// repeated executions scale from the original size.
			return new Font2(font.getName(), font.getStyle(), fontSize);
		}
		return this.font;
	}
}
