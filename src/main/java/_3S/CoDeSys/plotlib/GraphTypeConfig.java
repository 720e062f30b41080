/*
 * Parse handler for a GraphTypeConfigClass element. The two pens come from attributes at their
 * start tags, while the warning limits, integer settings and type name come from buffered text at
 * end tags. The TraceElementCallInfo getters return these parsed values unchanged.
 */
package _3S.CoDeSys.plotlib;

import app.graphics.LineStyle;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceElementCallInfo;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

final class GraphTypeConfig extends BaseElementHandler implements TraceElementCallInfo {

	private LineStyle pen;
	private LineStyle maximumWarningPen;
	/**
	 * Boxed, so each limit stays null when its tag is absent, unlike the int fields, which default
	 * to 0.
	 */
	private Float maximumWarning;
	private Float minimumWarning;
	private int type;
	private int labeled;
	/**
	 * Null when stTypeName is absent.
	 */
	private String typeName;

	@Override
	public String getElementName() {
		return "GraphTypeConfigClass";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		if (qName.equalsIgnoreCase("pPen"))
			this.pen = super.readPen(xml);
		else if (qName.equalsIgnoreCase("pMaximumWarningPen"))
			this.maximumWarningPen = super.readPen(xml);
	}

	@Override
	public void endElement(String qName, Stack<ElementHandler> stack) {
		// Returns early when closeIfMatches reports a match, so that closing tag is not read as a
		// value.
		if (super.closeIfMatches(qName, stack))
			return;

		final String value = this.buffer.toString();

		if (qName.equalsIgnoreCase("oMaximumWarning")) {
			// The float from parseFloat is autoboxed into the Float field.
			this.maximumWarning = super.parseFloat(value);
		} else if (qName.equalsIgnoreCase("oMinimumWarning")) {
			this.minimumWarning = super.parseFloat(value);
		} else if (qName.equalsIgnoreCase("nType")) {
			this.type = super.parseInt(value);
		} else if (qName.equalsIgnoreCase("nLabeled")) {
			this.labeled = super.parseInt(value);
		} else if (qName.equalsIgnoreCase("stTypeName")) {
			this.typeName = value;
		}
	}

	@Override
	public int getIndex() {
		return this.labeled;
	}

	@Override
	public Object getFirstObject() {
		return this.maximumWarning;
	}

	@Override
	public LineStyle getSecondValue() {
		return this.maximumWarningPen;
	}

	@Override
	public Object getSecondObject() {
		return this.minimumWarning;
	}

	@Override
	public int getCount() {
		return this.type;
	}

	@Override
	public LineStyle getFirstValue() {
		return this.pen;
	}

	@Override
	public String getName() {
		return this.typeName;
	}

}
