/*
 * Root parse handler for a PlotLib element that builds trend settings. Each AxisSystemInterface
 * child gets its own pushed handler and is added to a list. A GraphInterfaces element is parsed by
 * a nested list handler whose graphs then become the call array. Flags, colors and the appearance
 * name are read from buffered text at end tags, and the getters expose them, wrapping the colors
 * in new Brush objects.
 */
package _3S.CoDeSys.plotlib;

import app.graphics.Brush;

import app.protocol.AttributeReader;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceCallSource;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceDataProvider;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Trenddarstellung
 * 
 * 
 */
public final class PlotLibrary extends BaseElementHandler implements TraceSettings {

	private boolean bindAllXAxis;
	private long backColor;
	private long backColorOnSelection;
	private boolean visibleEx;
	private String appearanceName;

	/**
	 * Every completed axis system, in document order.
	 */
	private final Vector<AxisSystem> axisSystems = new Vector<AxisSystem>();
	/**
	 * Null until a GraphInterfaces element completes.
	 */
	private GraphInterface[] graphInterfaces;

	public PlotLibrary() {
	}

	@Override
	public String getElementName() {
		return "PlotLib";
	}

	@Override
	public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
		super.startElement(qName, xml, stack);

		if (qName.equalsIgnoreCase("AxisSystemInterface"))
			stack.push(new AxisSystem());
		else if (qName.equalsIgnoreCase("GraphInterfaces"))
			stack.push(new GraphInterfacesList());
	}

	@Override
	public void childCompleted(Object result) {
		// Axis systems accumulate, while a second GraphInterfaces element replaces the first array
		// rather than adding to it.
		if (result instanceof AxisSystem)
			this.axisSystems.addElement((AxisSystem) result);
		else if (result instanceof GraphInterfacesList)
			this.graphInterfaces = ((GraphInterfacesList) result).getGraphs();
	}

	@Override
	public void endElement(String qName, Stack<ElementHandler> stack) {
		if (super.closeIfMatches(qName, stack))
			return;

		final String value = this.buffer.toString();

		if (qName.equalsIgnoreCase("BindAllXAxis")) {
			// Boolean.valueOf is true only for the text "true" in any letter case, so "1" gives
			// false.
			this.bindAllXAxis = Boolean.valueOf(value)
					.booleanValue();
		} else if (qName.equalsIgnoreCase("BackColor")) {
			this.backColor = super.parseLong(value);
		} else if (qName.equalsIgnoreCase("BackColorOnSelection")) {
			this.backColorOnSelection = super.parseLong(value);
		} else if (qName.equalsIgnoreCase("VisibleEx")) {
			this.visibleEx = Boolean.valueOf(value)
					.booleanValue();
		} else if (qName.equalsIgnoreCase("AppearanceName")) {
			this.appearanceName = value;
		}
	}

	@Override
	public String getFileName() {
		return this.appearanceName;
	}

	@Override
	public TraceDataProvider[] getSeries() {
		// Builds a new array on each call; it is empty when no axis system was read.
		return this.axisSystems.toArray(new AxisSystem[0]);
	}

	@Override
	public Brush getPrimaryAxis() {
		// A new Brush is made from the stored color on every call.
		return new Brush(this.backColor);
	}

	@Override
	public Brush getSecondaryAxis() {
		return new Brush(this.backColorOnSelection);
	}

	@Override
	public boolean isEnabled() {
		return this.bindAllXAxis;
	}

	@Override
	public TraceCallSource[] getCalls() {
		// Null if no GraphInterfaces element was read.
		return this.graphInterfaces;
	}

	@Override
	public boolean isOnline() {
		return this.visibleEx;
	}

	@Override
	public void loadProperties(Hashtable stuff) {
		assert false;
	}

	/**
	 * Collects the GraphInterface children of one GraphInterfaces element and hands them to the
	 * enclosing PlotLibrary as an array.
	 */
	private final class GraphInterfacesList extends BaseElementHandler {

		private final Vector<GraphInterface> graphs = new Vector<GraphInterface>();

		@Override
		public String getElementName() {
			return "GraphInterfaces";
		}

		@Override
		public void startElement(String qName, AttributeReader xml, Stack<ElementHandler> stack) {
			super.startElement(qName, xml, stack);

			if (qName.equalsIgnoreCase("GraphInterface"))
				stack.push(new GraphInterface());
		}

		@Override
		public void childCompleted(Object result) {
			if (result instanceof GraphInterface)
				this.graphs.addElement((GraphInterface) result);
		}

		private GraphInterface[] getGraphs() {
			// Snapshot in completion order; empty, not null, when no graph was read.
			return this.graphs.toArray(new GraphInterface[0]);
		}

	}

}
