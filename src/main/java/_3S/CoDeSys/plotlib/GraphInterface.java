/*
 * Parse handler for a GraphInterface element: it pushes a handler for its GraphTypeConfigClass
 * child and keeps the finished config as this element's call info.
 */
package _3S.CoDeSys.plotlib;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceCallSource;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceElementCallInfo;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

final class GraphInterface extends BaseElementHandler implements TraceCallSource {

	private GraphTypeConfig typeConfig;

	@Override
	public String getElementName() {
		return "GraphInterface";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		if (qName.equalsIgnoreCase("GraphTypeConfigClass"))
			stack.push(new GraphTypeConfig());
	}

	@Override
	public void childCompleted(Object result) {
		// Other result types are ignored; a later config replaces an earlier one.
		if (result instanceof GraphTypeConfig) {
			this.typeConfig = (GraphTypeConfig) result;
		}
	}

	@Override
	public TraceElementCallInfo getCallInfo() {
		// Null if no config child has completed.
		return this.typeConfig;
	}
}
