/*
 * Parse handler for an AxisSystemConfigClass element that gathers axis settings from three
 * sources. Point and pen values come from attributes at start tags, integer and text values from
 * buffered text at end tags, and nested lists from pushed child handlers whose results arrive
 * through childCompleted. Two private inner handler types, one per list kind, keep the tag name
 * they were opened for, so each finished list can be stored as its X or Y variant. The TraceData
 * getters return the parsed values unchanged.
 */
package _3S.CoDeSys.plotlib;

import app.graphics.LineStyle;
import app.graphics.Position;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceData;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSeriesSettings;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;
import java.util.Vector;

final class AxisSystemConfig extends BaseElementHandler implements TraceData {

	/**
	 * Integer settings stay 0 when their tag is absent.
	 */
	private int paintArrow;
	private int arrowSize;
	private int descriptionXStyle;
	private int descriptionYStyle;
	private int forceFrontiers;
	private Position position;
	private Position direction;
	/**
	 * Null until the matching list element completes; a list with no entries gives an empty array.
	 */
	private SubDivisionConfig[] subDivisionsX;
	private SubDivisionConfig[] subDivisionsY;
	/**
	 * Null until the matching frontier element completes; values keep their document order.
	 */
	private Float[] xFrontiers;
	private Float[] yFrontiers;

	/**
	 * Starts empty, so getTitle returns an empty string when stDescriptionXText is absent.
	 */
	private String descriptionXText = "";

	private LineStyle pen;

	@Override
	public String getElementName() {
		return "AxisSystemConfigClass";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		// Point and pen values are read from attributes at once. psubX/psubY and
		// XFrontiers/YFrontiers instead get a pushed handler built with the tag name, since one
		// class serves each pair and childCompleted later uses that name to tell them apart.
		if (qName.equalsIgnoreCase("pPosition"))
			this.position = super.readPoint(xml);
		else if (qName.equalsIgnoreCase("pDirection"))
			this.direction = super.readPoint(xml);
		else if (qName.equalsIgnoreCase("pPen"))
			this.pen = super.readPen(xml);
		else if (qName.equalsIgnoreCase("psubX") || qName.equalsIgnoreCase("psubY"))
			stack.push(new SubDivisionsList(qName));
		else if (qName.equalsIgnoreCase("XFrontiers") || qName.equalsIgnoreCase("YFrontiers"))
			stack.push(new XFrontiersConfig(qName));
	}

	@Override
	public void childCompleted(Object result) {
		if (result instanceof SubDivisionsList) {
			final SubDivisionsList subdiv = (SubDivisionsList) result;

			// The check is exact and case-sensitive: only the name psubX fills the X array, and
			// any other name fills Y.
			if ("psubX".equals(subdiv.getElementName()))
				this.subDivisionsX = subdiv.getSubDivisions();
			else
				this.subDivisionsY = subdiv.getSubDivisions();
		} else if (result instanceof XFrontiersConfig) {
			final XFrontiersConfig frontiers = (XFrontiersConfig) result;

			// Likewise, only the exact name XFrontiers fills xFrontiers; any other name fills
			// yFrontiers.
			if ("XFrontiers".equals(frontiers.getElementName()))
				this.xFrontiers = frontiers.getValues();
			else
				this.yFrontiers = frontiers.getValues();
		}
	}

	@Override
	public void endElement(String qName, Stack<ElementHandler> stack) {
		// When closeIfMatches reports a match, the method returns before the buffer is read as a
		// field value.
		if (super.closeIfMatches(qName, stack))
			return;

		// Text held in the inherited buffer for the tag being closed.
		final String value = this.buffer.toString();

		// Unknown tags change no field.
		if (qName.equalsIgnoreCase("nPaintArrow"))
			this.paintArrow = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nArrowSize"))
			this.arrowSize = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nDescriptionXStyle"))
			this.descriptionXStyle = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nDescriptionYStyle"))
			this.descriptionYStyle = super.parseInt(value);
		else if (qName.equalsIgnoreCase("nForceFrontiers"))
			this.forceFrontiers = super.parseInt(value);
		else if (qName.equalsIgnoreCase("stDescriptionXText"))
			this.descriptionXText = value;
	}

	@Override
	public int getStartIndex() {
		return this.arrowSize;
	}

	@Override
	public int getEndIndex() {
		return this.descriptionXStyle;
	}

	@Override
	public String getTitle() {
		return this.descriptionXText;
	}

	@Override
	public int getPointCount() {
		return this.descriptionYStyle;
	}

	@Override
	public Position getTitleFont() {
		return this.direction;
	}

	@Override
	public int getFlags() {
		return this.forceFrontiers;
	}

	@Override
	public int getSampleCount() {
		return this.paintArrow;
	}

	@Override
	public LineStyle getTimeAxis() {
		return this.pen;
	}

	@Override
	public Position getLabelFont() {
		return this.position;
	}

	@Override
	public TraceSeriesSettings[] getChannels() {
		return this.subDivisionsX;
	}

	@Override
	public TraceSeriesSettings[] getChannelList() {
		return this.subDivisionsY;
	}

	@Override
	public Object[] getValues() {
		return this.xFrontiers;
	}

	@Override
	public Object[] getTimestamps() {
		return this.yFrontiers;
	}

	/**
	 * Stores the tag name it was created for and returns it as its element name, so one subclass
	 * can stand for differently named elements.
	 */
	private abstract class NamedConfigBase extends BaseElementHandler {

		private final String name;

		private NamedConfigBase(String name) {
			this.name = name;
		}

		@Override
		public String getElementName() {
			return this.name;
		}

	}

	private final class SubDivisionsList extends NamedConfigBase {

		/**
		 * Finished SubDivisionConfig children, in the order they complete.
		 */
		private final Vector<SubDivisionConfig> subDivisions = new Vector<SubDivisionConfig>();

		private SubDivisionsList(String name) {
			super(name);
		}

		@Override
		public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
			super.startElement(qName, xml, stack);

			if (qName.equalsIgnoreCase("SubDivisionConfigClass"))
				stack.push(new SubDivisionConfig());
		}

		@Override
		public void childCompleted(Object result) {
			if (result instanceof SubDivisionConfig)
				this.subDivisions.addElement((SubDivisionConfig) result);
		}

		/**
		 * Copies into a new array; with no children the result has length 0, not null.
		 */
		private SubDivisionConfig[] getSubDivisions() {
			return this.subDivisions.toArray(new SubDivisionConfig[0]);
		}

	}

	private final class XFrontiersConfig extends NamedConfigBase {

		/**
		 * Parsed frontier values in document order.
		 */
		private final Vector<Float> values = new Vector<Float>();

		private XFrontiersConfig(String name) {
			super(name);
		}

		@Override
		public void endElement(String qName, Stack<ElementHandler> stack) {
			if (super.closeIfMatches(qName, stack))
				return;

			final String value = this.buffer.toString();

			// Each Value tag adds one entry, so <Value>1.5</Value><Value>3</Value> gives [1.5,
			// 3.0].
			if (qName.equalsIgnoreCase("Value")) {
				final float val = super.parseFloat(value);
				this.values.addElement(Float.valueOf(val));
			}
		}

		private Float[] getValues() {
			return this.values.toArray(new Float[0]);
		}

	}

}
