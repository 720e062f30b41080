package _3S.CoDeSys.client;

import _3S.CoDeSys.WebVisu.paint.ElementStyle;
import _3S.CoDeSys.WebVisu.paint.Style;
import app.graphics.FillStyle;
import app.graphics.Font2;
import app.graphics.LineStyle;

import java.awt.Color;
import java.awt.Font;

/**
 * Current drawing state (font, font colour, pen, fill, gradient) that the paint commands set and
 * read. Starts with a black one-pixel solid pen, white fill, black 12 pt Arial and no gradient.
 */
public class VisuSettings implements ElementStyle
{
	private Font2 font = new Font2("Arial", Font.PLAIN, 12);
	private FillStyle fontColor = new FillStyle(Color.BLACK);
	private LineStyle lineStyle = new LineStyle(Color.BLACK);
	private FillStyle fillStyle = new FillStyle(Color.WHITE);
	private Boolean enabled = Boolean.FALSE;
	private Style style;
	private int width;
	private int height;

	public VisuSettings()
	{
	}

	@Override
	public Font2 getFont()
	{
		return font;
	}

	@Override
	public void setFont(Font2 font)
	{
		this.font = font;
	}

	@Override
	public FillStyle getFontColor()
	{
		return fontColor;
	}

	@Override
	public void setFontColor(FillStyle fontColor)
	{
		this.fontColor = fontColor;
	}

	@Override
	public LineStyle getLineStyle()
	{
		return lineStyle;
	}

	@Override
	public void setLineStyle(LineStyle lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	@Override
	public FillStyle getFillStyle()
	{
		return fillStyle;
	}

	@Override
	public void setFillStyle(FillStyle fill)
	{
		this.fillStyle = fill;
	}

	@Override
	public Boolean getEnabled()
	{
		return enabled;
	}

	@Override
	public void setEnabled(Boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public Style getStyle()
	{
		return style;
	}

	@Override
	public void setStyle(Style style)
	{
		this.style = style;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	@Override
	public void setWidth(int width)
	{
		this.width = width;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public void setHeight(int height)
	{
		this.height = height;
	}
}
