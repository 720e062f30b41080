/*
 * Finds the trace object named by an element's ITraceObject property and serves it and its name as
 * a series. It then gets the record, plot settings and variable types from that object. Lookup
 * happens once, on the first call to createSeries or getSeriesName. Its result is kept in fields
 * shared by both methods, so later calls return the cached object whatever peer they pass. The
 * remaining methods work only on the objects passed to them.
 */
package _3S.CoDeSys.element.config;

import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.elements.nodes.ComplexCallNode;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.TypeNodeTree;
import _3S.CoDeSys.elements.VisuElement;
import _3S.CoDeSys.Trace.TraceContainer;
import _3S.CoDeSys.Trace.TraceElement;
import _3S.CoDeSys.Trace.TraceObject;
import _3S.CoDeSys.Trace.TraceRecord;
import _3S.CoDeSys.Trace.TraceRecordInfo;
import _3S.CoDeSys.Trace.TraceVariable;
import _3S.CoDeSys.Trace.TraceVariableList;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;
import app.core.ComponentId;

/**
 * 
 * Implementation of {@link TraceObjectFactory} that resolves the trace object referenced by
 * the <em>ITraceObject</em> property of an element.
 * 
 *
 */
public final class TraceObjectResolver implements TraceObjectFactory {
	
	/**
	 * Cached lookup results; both stay null when no usable ITraceObject property exists.
	 */
	private TraceObject traceObject;
	/**
	 * Marks that the lookup was tried, whether or not it found anything, so it is never repeated.
	 */
	private boolean initialized;
	private String traceName;

	/**
	 * Resolves the referenced trace object and its name once.
	 * @param peer
	 * @param ctx
	 */
	private void initialize(ElementDescriptor peer,VisuRuntimeContext2 ctx) {
		if(!initialized) {
			// Assumes the peer's type info is a TypeNodeTree; any other type makes the cast fail.
			VisuElement[] arr = ((TypeNodeTree)peer.getTypeInfo()).getNodes();
			if(null!=arr) {
				ComponentId id = null;
				int i = 0;
				boolean found = false;
				while(!found && i<arr.length) {
					if("ITraceObject".equals(arr[i].getTypeName()) //$NON-NLS-1$
						&& arr[i] instanceof ComplexCallNode) 
					{
						// The search stops at the first ITraceObject node even when its value is
						// null, so later nodes with that name are ignored.
						found = true;
						ComplexCallNode node = (ComplexCallNode)arr[i];
						if(null!=node.getValue()) {
							id = new ComponentId(node.getValue().toString());
						}
					}
					i++;
				}
				// Without an id both cached fields keep their null values.
				if(null!=id) {
					traceObject = (TraceObject)ComponentRegistry.getInstance().getObject(id);
					traceName = traceObject.getName();
				}
			}
			// Set outside the null check, so a peer without nodes is also never inspected again.
			initialized = true;
		}
	}
	
	/**
	 * @see _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory#createSeries(_3S.CoDeSys.element.ElementDescriptor, _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2)
	 */
	@Override
	public TraceElement createSeries(ElementDescriptor peer, VisuRuntimeContext2 ctx) {
		initialize(peer, ctx);
		return traceObject;
	}

	/**
	 * @see _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory#getSeriesName(_3S.CoDeSys.element.ElementDescriptor, _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2)
	 */
	@Override
	public String getSeriesName(ElementDescriptor peer, VisuRuntimeContext2 ctx) {
		initialize(peer, ctx);
		return traceName;
	}

	/**
	 * @see _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory#createTrace(TraceElement, TraceRecordInfo)
	 */
	@Override
	public TraceSettings createTrace(TraceElement series, TraceRecordInfo config) {
		// The series must be a TraceObject and its record a TraceRecord, or the casts fail.
		TraceObject trc = (TraceObject)series;
		TraceRecord rec = (TraceRecord)trc.getRecord();
		return rec.getPlotLib();
	}

	/**
	 * @see _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory#getSeriesConfig(_3S.CoDeSys.trace.TraceContainer)
	 */
	@Override
	public TraceRecordInfo getSeriesConfig(TraceContainer series) {
		return ((TraceObject)series).getRecord();
	}

	/**
	 * @see _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory#formatValue(VisuRuntimeContext2, TraceRecordInfo, String)
	 */
	@Override
	public String formatValue(VisuRuntimeContext2 ctx, TraceRecordInfo config, String sVariable) {
		String s = null;
		TraceRecord series = (TraceRecord)config;
		TraceVariableList list = (TraceVariableList)series.getVariableList();
		// A null or empty variable list returns null right away.
		if(null!=list && 0<list.size()) {
			boolean found = false;
			int idx = 0;
			int len = list.size();
			while(!found && idx<len) {
				TraceVariable var = (TraceVariable)list.getVariable(idx);
				// Names match without regard to case, so "speed" finds "Speed", and the first
				// match wins.
				if(var.getName().equalsIgnoreCase(sVariable)) {
					found = true;
					s = var.getType();
				}
				idx++;
			}
		}
		// Holds the type of the matched variable, or null when no name matched.
		return s;
	}

}
