package _3S.CoDeSys.VisuElementImplementationExtensions;

import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.Trace.TraceObject;
import _3S.CoDeSys.Trace.TraceRecordInfo;
import _3S.CoDeSys.VisuGenerated.DisplayController;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.element.config.TraceObjectResolver;
import _3S.CoDeSys.elements.VisualElemList;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TraceVariableAccessTest
{
    private static final String GUID = "{0F1E2D3C-4B5A-6978-8796-A5B4C3D2E1F0}";

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?>[] types, java.lang.reflect.InvocationHandler h)
    {
        return (T)Proxy.newProxyInstance(TraceVariableAccessTest.class.getClassLoader(), types, h);
    }

    @Test
    void findsTraceObjectOfElementAndRegistersItsVariables() throws Exception
    {
        TraceObject trace = new TraceObject();
        new ResourceLoader(trace).parse(new StringReader("<ITraceObject><Guid>" + GUID + "</Guid><name>Trace1</name>"
            + "<ITraceRecord><stRecordName>Rec</stRecordName><uiBufferEntries>100</uiBufferEntries><ITraceVariableList>"
            + "<ITraceVariable><stVariableName>PLC_PRG.rTemp</stVariableName><Type>REAL</Type></ITraceVariable>"
            + "<ITraceVariable><stVariableName>PLC_PRG.xGone</stVariableName></ITraceVariable>"
            + "</ITraceVariableList></ITraceRecord></ITraceObject>"));
        ComponentRegistry.getInstance().registerObject(trace.getGuid(), trace);
        VisualElemList list = new VisualElemList();
        new ResourceLoader(list).parse(new StringReader("<VisualElemList><IVisualElem><ITypeNodeTree>"
            + "<ITypeNode TypeNode=\"IBasicTypeNode\" Id=\"1\" Path=\"ITraceObject\" Value=\"" + GUID + "\" Type=\"String\"/>"
            + "</ITypeNodeTree></IVisualElem></VisualElemList>"));

        TraceObjectResolver resolver = new TraceObjectResolver();
        assertSame(trace, resolver.createSeries(list.getElementAt(0), null));
        assertEquals("Trace1", resolver.getSeriesName(list.getElementAt(0), null));
        TraceRecordInfo record = resolver.getSeriesConfig(trace);

        List<String> registered = new ArrayList<String>();
        List<String> errors = new ArrayList<String>();
        IVisuOnlineVariable counter = proxy(new Class<?>[] { IVisuOnlineVariable.class },
            (p, m, a) -> m.getName().equals("GetValueAsDouble") ? 7.0 : null);
        Object manager = proxy(new Class<?>[] { IVisuOnlineManager.class, DisplayController.class },
            (p, m, a) -> { registered.add((String)a[1]); return counter; });
        IVisuMessageManager messages = proxy(new Class<?>[] { IVisuMessageManager.class },
            (p, m, a) -> { if (m.getName().equals("AddError")) errors.add((String)a[0]); return null; });
        VisuRuntimeContext2 context = proxy(new Class<?>[] { VisuRuntimeContext2.class },
            (p, m, a) -> m.getName().equals("getConfig") ? manager
                : m.getName().equals("getMessageManager") ? messages
                : m.getName().equals("getTimestamp") ? 0L : null);

        TraceVariableAccess access = new TraceVariableAccess();
        access.initialize(null, context, resolver, record, resolver.getSeriesName(null, null), null);

        String manager0 = "Trace1_Rec_Visu.TraceManager";
        assertEquals(List.of(manager0 + ".m_arrTraceBufferTimeStamps",
            "__CAST(" + manager0 + ".m_pArrTraceVar_0, POINTER TO ARRAY[0..100] OF REAL)^",
            manager0 + ".m_nCounter", manager0 + ".m_udiTriggerTimeStamp"), registered);
        // a variable without a type is reported and left out
        assertEquals(List.of("The trace variable 'PLC_PRG.xGone' could not be found."), errors);
        assertEquals(7, access.getCounter(null));
    }
}
