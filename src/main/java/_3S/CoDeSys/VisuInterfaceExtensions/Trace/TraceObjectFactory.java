/*
 * Links descriptors, runtime contexts and trace records. createSeries builds a TraceElement,
 * getSeriesConfig derives a TraceRecordInfo from a TraceContainer, and createTrace combines an
 * element with record info into TraceSettings. The other two methods produce Strings.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.Trace.TraceContainer;
import _3S.CoDeSys.Trace.TraceElement;
import _3S.CoDeSys.Trace.TraceRecordInfo;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;

public interface TraceObjectFactory 
{
    public abstract TraceElement createSeries(ElementDescriptor elementdescriptor, VisuRuntimeContext2 traceelement);
    public abstract String getSeriesName(ElementDescriptor elementdescriptor, VisuRuntimeContext2 traceelement);
    public abstract TraceRecordInfo getSeriesConfig(TraceContainer elementdescriptor);
    public abstract TraceSettings createTrace(TraceElement traceelement, TraceRecordInfo elementdescriptor);
    public abstract String formatValue(VisuRuntimeContext2 elementdescriptor, TraceRecordInfo traceelement, String traceelement2);
}
