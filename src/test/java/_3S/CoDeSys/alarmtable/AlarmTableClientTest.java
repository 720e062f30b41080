package _3S.CoDeSys.alarmtable;

import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects.AlarmMetaObject;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmTableElementCallParam3;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.alarm.Alarm;
import _3S.CoDeSys.alarm.AlarmGroupView;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.alarm.IndexedAlarmGroup;
import _3S.CoDeSys.core.Nodes.NameOnlyNode;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.elements.ElementHolder;
import _3S.CoDeSys.online.UrlOnlineService;
import app.text.Holder;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reads the alarm history of the stand-in controller (stubs/), whose alarm manager keeps alarms 1-3
 * in group 1 and a history of five rows, three of them of group 1.
 */
class AlarmTableClientTest
{
    private static WebVisu visu;
    private final List<String> errors = new ArrayList<String>();
    private final Map<String, Object> written = new HashMap<String, Object>();
    /** group 1 of the alarm configuration, holding alarm 1 */
    private final Alarm alarm1 = proxy(Alarm.class, (p, m, a) -> null);
    private final IndexedAlarmGroup group = proxy(IndexedAlarmGroup.class, (p, m, a) -> m.getName().equals("getInternalId") ? 1
        : m.getName().equals("getNode") ? new NameOnlyNode("Group1")
        : m.getName().equals("getAlarmById") ? ((Integer)a[0] == 1 ? alarm1 : null)
        : m.getName().equals("getAlarmIndex") ? 0L : null);

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler h)
    {
        return (T)Proxy.newProxyInstance(AlarmTableClientTest.class.getClassLoader(), new Class<?>[] { type }, h);
    }

    /** starts a stand-in and returns the loader that talks to it */
    private static RemoteFile startStandIn(String... options) throws Exception
    {
        int port = StandInController.start(options);
        return new UrlOnlineService(visu, new URL("http://127.0.0.1:" + port + "/WebVisuV3.bin"));
    }

    @BeforeAll
    static void start()
    {
        visu = new WebVisu();
        WebVisuContext.settings = visu;
    }


    /** a client of the alarm table whose filter selects group 1 of all classes and priorities */
    private AlarmTableClient client()
    {
        ElementHolder table = proxy(ElementHolder.class, (p, m, a) -> m.getName().equals("getTitle") ? "Group1"
            : m.getName().equals("getSource") ? "__All" : m.getName().equals("getHeight") ? (short)255
            : m.getName().equals("getWidth") ? (short)0 : null);
        AlarmResolver resolver = proxy(AlarmResolver.class, (p, m, a) -> {
            boolean groups = m.getName().equals("resolveGroups");
            if (groups)
                ((Holder<AlarmGroupView[]>)a[2]).value = new AlarmGroupView[] { group };
            ((Holder<Boolean>)a[3]).value = !groups;
            return null;
        });
        IVisuMessageManager messages = proxy(IVisuMessageManager.class,
            (p, m, a) -> m.getName().equals("AddError") ? errors.add((String)a[0]) : null);
        AlarmTableClient client = new AlarmTableClient();
        client.Initialize(null, table, resolver, null, messages);
        return client;
    }

    private IAlarmDataBlock2 block(AlarmMetaObject[] stubs)
    {
        return proxy(IAlarmDataBlock2.class, (p, m, a) -> {
            if (m.getName().equals("GetAlarmMetaObjectStub"))
                return stubs[(Short)a[0]];
            if (m.getName().startsWith("Set"))
                written.put(m.getName(), a[0]);
            return m.getReturnType() == boolean.class ? true : null;
        });
    }

    @Test
    void readsCountAndHistoryRowsOfTheSelectedGroup() throws Exception
    {
        WebVisuContext.loader = startStandIn();
        AlarmTableClient client = client();

        assertEquals(3, client.GetCount(block(null), null));
        assertEquals(3, written.get("SetTotalCountRows"));

        AlarmMetaObject[] stubs = { new AlarmMetaObject(), new AlarmMetaObject() };
        IVisuStructAlarmTableElementCallParam3 param = proxy(IVisuStructAlarmTableElementCallParam3.class, (p, m, a) -> {
            if (m.getName().startsWith("Set_"))
                written.put(m.getName(), a[0]);
            return m.getName().equals("Get_imaxrowstoread") ? (short)2 : m.getName().equals("Get_irowstoskip") ? (short)0
                : m.getName().equals("Get_browidvalid") ? false : null;
        });
        client.GetAlarms(param, block(stubs), new HashMap<Integer, AlarmGroupView>(Map.of(1, group)), null);

        assertEquals((short)2, written.get("SetCountRows"));
        // newest first: row 4 (alarm 1, waiting for acknowledge), then row 3 (alarm 2, acknowledged)
        assertEquals(1700000000000L + 4 * 60000, stubs[0].GetTimestampActive(null));
        assertEquals(3, stubs[0].GetState(null));
        assertEquals("Group1", stubs[0].GetAlarmGroup(null));
        assertEquals(Boolean.TRUE, stubs[0].GetTriggerValue(null).GetValue(null));
        assertEquals(4, stubs[1].GetState(null));
        assertEquals(1000, ((Number)stubs[1].GetTriggerValue(null).GetValue(null)).intValue());
        // the id of the last row read, to continue from
        assertEquals(true, written.get("Set_browidvalid"));
        assertEquals(3, written.get("Set_dirowid"));
        assertEquals(List.of(), errors);
    }

    @Test
    void reportsRuntimeWithoutAlarmManager() throws Exception
    {
        WebVisuContext.loader = startStandIn("--no-alarm-manager");

        assertEquals(0, client().GetCount(block(null), null));

        assertEquals(0, written.get("SetTotalCountRows"));
        assertTrue(errors.get(0).contains("at least version 3.4.4.0"));
    }
}
