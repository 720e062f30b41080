package _3S.CoDeSys.Trace;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceData;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceElementCallInfo;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class TraceObjectTest
{
    private static final String XML = "<ITraceObject><Guid>{0A1B2C3D-0000-0000-0000-000000000001}</Guid><name>Trace</name>"
            + "<ITraceRecord><stRecordName>Record</stRecordName><uiBufferEntries>1000</uiBufferEntries>"
            + "<ITraceVariableList>"
            + "<ITraceVariable><stVariableName>PLC_PRG.a</stVariableName><bActivateMaxWarning>true</bActivateMaxWarning>"
            + "<bActivateMinWarning>false</bActivateMinWarning><Type>INT</Type></ITraceVariable>"
            + "<ITraceVariable><stVariableName>PLC_PRG.b</stVariableName></ITraceVariable>"
            + "</ITraceVariableList>"
            + "<PlotLib><BindAllXAxis>true</BindAllXAxis><BackColor>255</BackColor><VisibleEx>true</VisibleEx>"
            + "<AppearanceName>Trend</AppearanceName>"
            + "<AxisSystemInterface><AxisSystemConfigClass><nArrowSize>5</nArrowSize><stDescriptionXText>Time</stDescriptionXText>"
            + "<XFrontiers><Value>0</Value><Value>100</Value></XFrontiers>"
            + "<psubX><SubDivisionConfigClass><fDistance>10</fDistance><bGrid>true</bGrid></SubDivisionConfigClass></psubX>"
            + "</AxisSystemConfigClass></AxisSystemInterface>"
            + "<GraphInterfaces><GraphInterface><GraphTypeConfigClass><stTypeName>Line</stTypeName><nType>1</nType>"
            + "<oMaximumWarning>90.5</oMaximumWarning></GraphTypeConfigClass></GraphInterface></GraphInterfaces>"
            + "</PlotLib></ITraceRecord></ITraceObject>";

    @Test
    void aTraceFileIsReadThroughTheTraceInterfaces() throws Exception
    {
        TraceObject trace = new TraceObject();
        new ResourceLoader(trace).parse(new StringReader(XML));
        assertEquals("Trace", trace.getName());

        TraceRecordInfo record = trace.getRecord();
        assertEquals("Record", record.getRecordName());
        assertEquals(1000, record.getSize());
        TraceVariableCollection variables = record.getVariableList();
        assertEquals(2, variables.size());
        assertEquals("PLC_PRG.a", variables.getVariable(0).getName());
        assertTrue(variables.getVariable(0).isReadOnly(), "the max warning flag");
        assertEquals("PLC_PRG.b", variables.getVariable(1).getName());

        TraceSettings plot = ((TraceRecord) record).getPlotLib();
        assertTrue(plot.isEnabled());
        assertEquals("Trend", plot.getFileName());
        assertEquals(255, plot.getPrimaryAxis().getMillis());
        TraceData axes = plot.getSeries()[0].getData();
        assertEquals("Time", axes.getTitle());
        assertEquals(5, axes.getStartIndex());
        assertArrayEquals(new Object[] { 0f, 100f }, axes.getValues());
        assertEquals(10f, axes.getChannels()[0].getMinValue());
        TraceElementCallInfo graph = plot.getCalls()[0].getCallInfo();
        assertEquals("Line", graph.getName());
        assertEquals(1, graph.getCount());
        assertEquals(90.5f, graph.getFirstObject());
    }
}
