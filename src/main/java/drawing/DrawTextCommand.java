package drawing;

import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;
import app.graphics.Font2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

/**
 * Draws one line of text into a rectangle with the current font and font colour.
 * Payload: left, top, right, bottom as int16, int16 alignment (0 left, 1 centre, 2 right;
 * | 4 vertically centred, | 8 bottom), int16 length + ISO-8859-1 text.
 */
final class DrawTextCommand extends BaseShape
{
	private short alignment;
	private String text;

	private DrawTextCommand()
	{
	}

	static DrawTextCommand read(CommandInput in) throws WrappedException
	{
		DrawTextCommand c = new DrawTextCommand();
		c.setBounds(BaseShape.rectangleFromCorners(in.readCoordinate(), in.readCoordinate(), in.readCoordinate(), in.readCoordinate()));
		c.alignment = in.readShort();
		try
		{
			c.text = in.readString(in.readShort(), "ISO-8859-1");
		}
		catch (UnsupportedEncodingException e)
		{
			ExceptionReporter.report(e);
		}
		return c;
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{
		ElementStyle style = context.getElementStyle();
		Rectangle r = super.computeRectangle(context);
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		Font2 font = style.getFont();
		g.setFont(font);
		g.setColor(style.getFontColor().getColor());
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(text);

		int x = r.x;
		switch (TextStyles.toAlignment(alignment))
		{
		case 1:
			x += (r.width - width) / 2;
			break;
		case 2:
			x += r.width - width;
			break;
		default:
			break;
		}
		int y;
		if ((alignment & 8) != 0)
			y = r.y + r.height - fm.getDescent();
		else if ((alignment & 4) != 0)
			y = r.y + (r.height - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
		else
			y = r.y + fm.getAscent();

		g.drawString(text, x, y);
		if (font.isUnderlined())
			g.drawLine(x, y + 1, x + width, y + 1);
		if (font.isStrikethrough())
			g.drawLine(x, y - fm.getAscent() / 3, x + width, y - fm.getAscent() / 3);
		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	@Override
	public String toString()
	{
		return new MessageFormat("DrawTextCommand: {0}, Alignment: {1}, {2}").format(new Object[] { text, Integer.valueOf(alignment), super.toString() });
	}
}
