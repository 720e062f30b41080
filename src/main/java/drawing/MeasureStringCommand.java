package drawing;

import app.graphics.Font2;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.VisuView;
import _3S.CoDeSys.WebVisu.paint.Sized;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

/**
 * Represents the MeasureString command.
 * 
 * Measures a text with the current font and reports its size to the
 * size receiver of the render target.
 *
 */
final class MeasureStringCommand extends Command 
{
	private String text;
	
	/** 
	 * Creates a new MeasureString command.
	 *
	 * @param input Binary representation to read from.
	 * @param lengthIsByte Whether the read length has to be doubled.
	 */
	MeasureStringCommand(CommandInput input, boolean lengthIsByte)
	{
		// The length is a signed short. When lengthIsByte is set it is doubled, and that can
		// overflow past 16383.
		short length = input.readShort();
		if(lengthIsByte)
		{
			length *= 2;
		}
		
		// The charset follows from the flag (UTF-16 for doubled lengths); no bytes are read for it.
		String charset = input.getEncoding(lengthIsByte);
		
		try 
		{
			this.text = input.readString(length, charset);
		} 
		catch (UnsupportedEncodingException e) 
		{
			// With an unknown charset, the exception message is measured in place of the text, so
			// the command still reports a size.
			this.text = e.getMessage();
		}
	}
	
	/**
	 * Executes the command in the specified context.
	 *
	 * @param g Graphics to paint in.
	 * @param ctx Context to operate in.
	 */
	@Override
	public void execute(Graphics2D g, DrawContext ctx)
	{
		VisuView target = ctx.getVisuSettings();
		// Without a target or a size receiver, nothing is measured and nothing is reported.
		if(null != target)
		{
			Sized sizeReceiver = target.getSizeHolder();
			if(null != sizeReceiver)
			{
				Font2 font = ctx.getElementStyle().getFont();

				// The previous font is put back afterwards, so later commands are not affected by
				// the measuring font.
				Font old = g.getFont();
				g.setFont(font);
				FontMetrics metrics = g.getFontMetrics();
				// The width is for this single line of text; the height is the font's full line
				// height, not the height of the actual glyphs.
				Dimension size = new Dimension(metrics.stringWidth(this.text), metrics.getHeight());
				sizeReceiver.setSize(size);
				g.setFont(old);
			}
		}
	}
	
	/**
	 * Returns the string representation of this object.
	 *
	 * @return String representation of this object.
	 */
	@Override
	public String toString()
	{
		return new MessageFormat("MeasureStringCommand:\n\tText: {0}").format(new Object[]{this.text});
	}
}
