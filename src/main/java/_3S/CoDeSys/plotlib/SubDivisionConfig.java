/*
 * Parse handler for one SubDivisionConfigClass element that describes an axis subdivision.
 * Direction, pens and label font come from attributes at start tags. Distance, division, sizes,
 * label settings, grid flag and label color come from buffered text at end tags. The
 * TraceSeriesSettings getters return these values, wrapping the color in a new Color2 on each
 * call.
 */
package _3S.CoDeSys.plotlib;

import app.graphics.Color2;
import app.graphics.Font2;
import app.graphics.LineStyle;
import app.graphics.Position;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSeriesSettings;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

final class SubDivisionConfig extends BaseElementHandler implements TraceSeriesSettings {

	private float distance;
	private float division;
	private int size;
	private int labelAlignmentType;
	private int labelType;
	private boolean grid;
	private Position direction;
	private LineStyle gridPen;
	private LineStyle pen;
	private Font2 labelFont;
	/**
	 * Color kept as a long parsed from the bLabelColor text; getAxis wraps it.
	 */
	private long labelColor;

	@Override
	public String getElementName() {
		return "SubDivisionConfigClass";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		if (qName.equalsIgnoreCase("pDirection"))
			this.direction = super.readPoint(xml);
		else if (qName.equalsIgnoreCase("pGridPen"))
			this.gridPen = super.readPen(xml);
		else if (qName.equalsIgnoreCase("pPen"))
			this.pen = super.readPen(xml);
		else if (qName.equalsIgnoreCase("fLabelFont")) {
			final String name = super.getStringAttr(xml, "Name");
			// This local size is the font's size and shadows the field, which only nSize sets.
			final int size = super.getIntAttr(xml, "Size");
			final boolean italic = super.getBooleanAttr(xml, "Italic");
			final boolean bold = super.getBooleanAttr(xml, "Bold");
			final boolean underline = super.getBooleanAttr(xml, "Underline");
			final boolean strikeout = super.getBooleanAttr(xml, "Strikeout");
			// style bits: 1 = bold, 2 = italic
			int style = 0;

			// With Bold and Italic both true the style is 3, with only Italic it is 2, and with
			// neither it is 0.
			if (bold)
				style |= 1;

			if (italic)
				style |= 2;

			this.labelFont = new Font2(name, style, size);
			// The flags are also stored on the font's own fields, because underline and strikeout
			// have no style bit here.
			this.labelFont.bold = bold;
			this.labelFont.italic = italic;
			this.labelFont.underline = underline;
			this.labelFont.strikeout = strikeout;
		}
	}

	@Override
	public void endElement(String qName, Stack<ElementHandler> stack) {
		if (super.closeIfMatches(qName, stack))
			return;

		final String value = this.buffer.toString();

		// Unknown tags change no field; a handled tag that never appears leaves its field at 0 or
		// false, and bGrid is true only for the text "true" in any letter case.
		if (qName.equalsIgnoreCase("fDistance"))
			this.distance = super.parseFloat(value);
		else if (qName.equalsIgnoreCase("fDivision"))
			this.division = super.parseFloat(value);
		else if (qName.equalsIgnoreCase("nSize"))
			this.size = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nLabelAlignmentType"))
			this.labelAlignmentType = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nTypeOfLabel"))
			this.labelType = super.parseInt(value);
		else if (qName.equalsIgnoreCase("bGrid"))
			this.grid = Boolean.valueOf(value)
					.booleanValue();
		else if (qName.equalsIgnoreCase("bLabelColor"))
			this.labelColor = super.parseLong(value);
	}

	@Override
	public LineStyle getSecondColor() {
		return this.pen;
	}

	@Override
	public int getLineStyle() {
		return this.labelAlignmentType;
	}

	@Override
	public LineStyle getFirstColor() {
		return this.gridPen;
	}

	@Override
	public float getMinValue() {
		return this.distance;
	}

	@Override
	public int getColorIndex() {
		return this.size;
	}

	@Override
	public Color2 getAxis() {
		return new Color2(this.labelColor);
	}

	@Override
	public float getMaxValue() {
		return this.division;
	}

	@Override
	public int getLineWidth() {
		return this.labelType;
	}

	@Override
	public boolean isVisible() {
		return this.grid;
	}

	@Override
	public Font2 getPlotType() {
		return this.labelFont;
	}

	@Override
	public Position getFont() {
		return this.direction;
	}

}
