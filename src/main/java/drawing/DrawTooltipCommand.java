package drawing;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.StringTokenizer;

final class DrawTooltipCommand extends Command
{
	final private static Color BACKGROUND_COLOR = new Color(255, 255, 225);

	final private static int PADDING = 4;

	private String text;
	private final Point position;


	DrawTooltipCommand(CommandInput data, boolean isUnicode)
	{
		//length in Characters		
		short len = data.readShort();
		// For unicode text the character count is doubled to a byte count.
		if(isUnicode)
			len *= 2;	//length in bytes
		String encoding = data.getEncoding(isUnicode);
		
		try	{
			text = data.readString(len, encoding);

		} catch (UnsupportedEncodingException ex){
			// On an unsupported encoding the exception message becomes the tooltip text.
			text = ex.getMessage();
		}

		position = new Point(data.readCoordinate(), data.readCoordinate());
		
		//Read and discard one integer value.
		data.readInt();
	}

	@Override
	public void execute(Graphics2D g, DrawContext context)
	{

		Font oldFont = g.getFont();
		int xSize, ySize; // size of complete tooltip including border and
							// padding
		
		g.setFont(WebVisu.getTooltipFont());
		
		FontMetrics fontmetrics = g.getFontMetrics();
		int lineHeight = fontmetrics.getMaxAscent();

		// count number of lines
		StringTokenizer stdouttok;
		
		stdouttok = new StringTokenizer(text, "\n\r", false);
		int numLines = stdouttok.countTokens();

		xSize = 0;
		//get the maximum length of the text
		while (stdouttok.hasMoreTokens()) 
	     {
			xSize = Math.max(xSize, (fontmetrics.stringWidth(stdouttok.nextToken())+2*PADDING));
	     }

		int lineExtent = lineHeight + (fontmetrics.getMaxDescent());
		// Height counts only ascent per line plus padding, matching the line advance used when
		// drawing.
		ySize = (numLines*lineHeight)+ (2 * PADDING);

		Dimension renderSurface = context.getSize();

		//Calculate position and size of the tooltip; if it does not fit to the right of
		// (or below) the mouse, it is placed to the left of (or above) the mouse
		Rectangle newLoc = computeBounds(renderSurface, this.position, new Dimension(xSize,
									ySize));

		//Draw background (color)
		g.setColor(BACKGROUND_COLOR);	
		g.fillRect(newLoc.x, newLoc.y, newLoc.width, newLoc.height);

		g.setColor(Color.BLACK);
		g.drawRect(newLoc.x, newLoc.y, newLoc.width, newLoc.height);
		
		int offset = 0;
		stdouttok = new StringTokenizer(text, "\n\r", false);

		while (stdouttok.hasMoreTokens())
		 {
			//Draw the text
			g.drawString(stdouttok.nextToken(), newLoc.x+PADDING,
					newLoc.y+lineExtent-fontmetrics.getMaxDescent()+2+offset);

			offset += fontmetrics.getMaxAscent();	//offset for line breaks
		 }

		// restore original font
		g.setFont(oldFont);

		// Widened by one because drawRect covers one pixel beyond width and height.
		newLoc.width++; newLoc.height++;
		context.repaintRect(newLoc);
		// report the tooltip bounds
		context.request(513, 0L, 0L, null, encodeRectangle(newLoc));
	}
	/**
	 * Places the box 20 pixels right and below the position, flipping to left or above when it
	 * would reach the surface edge.
	 */
	private Rectangle computeBounds(Dimension renderSurface, Point position, Dimension bounds) {
		int x = 0,y = 0;
		if(position.x + 20 + bounds.width >= renderSurface.width)
			x = position.x - bounds.width;
		else
			x = position.x +20;

		if(position.y + 20 + bounds.height >= renderSurface.height)
			y = position.y - bounds.height;
		else
			y = position.y +20;
		
		return new Rectangle(x,y, bounds.width, bounds.height);
	}
	
	/**
	 * Each coordinate is cut to its first two bytes of the big-endian encoding, giving left, top,
	 * right, bottom.
	 */
	private byte[] encodeRectangle(Rectangle bounds) {
		// left, top, right, bottom as two bytes each
		byte[] ptRect = new byte[8];
		Point ptLoc = bounds.getLocation();
		
		ClientIdentity x = new ClientIdentity(ptLoc.x);
		byte[] be = x.toBytes(true);
		ptRect[0] = be[0];
		ptRect[1] = be[1];
		
		x.setValue(ptLoc.y); be = x.toBytes(true);
		ptRect[2] = be[0];
		ptRect[3] = be[1];
		
		Dimension s = bounds.getSize();
		
		x = new ClientIdentity(ptLoc.x+s.width); be = x.toBytes(true);
		ptRect[4] = be[0];
		ptRect[5] = be[1];
		
		x.setValue(ptLoc.y+s.height); be = x.toBytes(true);
		ptRect[6] = be[0];
		ptRect[7] = be[1];
		
		return ptRect;
	}

	@Override
	public String toString()
	{
		return new MessageFormat(
				"DrawTooltipCommand:\n\t{0}\n\tat {1}/{2}"
		).format(new Object[] {
				this.text,
				new Integer(this.position.x),
				new Integer(this.position.y)
		});
	}
}
