/*
 * Parse handler for an AxisSystemInterface element: it pushes a handler for its
 * AxisSystemConfigClass child onto the shared stack, keeps the config that child produces and
 * exposes it as trace data.
 */
package _3S.CoDeSys.plotlib;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceData;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceDataProvider;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

final class AxisSystem extends BaseElementHandler implements TraceDataProvider {

	private AxisSystemConfig configuration;

	@Override
	public String getElementName() {
		return "AxisSystemInterface";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		// Tag matching ignores case.
		if (qName.equalsIgnoreCase("AxisSystemConfigClass"))
			stack.push(new AxisSystemConfig());
	}

	@Override
	public void childCompleted(Object result) {
		// Results of any other type are ignored; a second config replaces the first.
		if (result instanceof AxisSystemConfig) {
			this.configuration = (AxisSystemConfig) result;
		}
	}

	@Override
	public TraceData getData() {
		// Null until a config child has completed.
		return this.configuration;
	}

}
