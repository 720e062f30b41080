package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.ResourceFiles;
import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.online.UrlOnlineService;
import app.text.Holder;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the project's alarm configuration from the stand-in controller (stubs/), which serves the
 * file from a folder, encrypted and zipped as the device keeps its resource files.
 */
class DefaultAlarmResolverTest
{
    private static final String CONFIG = "<IAlarmConfigurationObject>"
        + "<IAlarmClassObject><Name>Error</Name><InternalID>1</InternalID><Priority>2</Priority>"
        + "<AcknowledgeSeparately>true</AcknowledgeSeparately>"
        + "<IDisplayOptions State=\"2\"><Font Name=\"Arial\" Size=\"12\" Style=\"2\" Color=\"255\"/></IDisplayOptions>"
        + "</IAlarmClassObject>"
        + "<IAlarmClassObject><Name>Info</Name><InternalID>2</InternalID><Priority>9</Priority></IAlarmClassObject>"
        + "<IAlarmGroupObject><Name>Group1</Name><InternalID>1</InternalID>"
        + "<GeneratedArray>__Alm__GVL.g_inst.gen_Inst_Group1_AlarmGroup</GeneratedArray>"
        + "<IAlarm><ID>High</ID><InternalID>1</InternalID><AlarmClass>Error</AlarmClass>"
        + "<ObservedExpression><Expression TypeClass=\"0\"><Var>PLC_PRG.bHigh</Var></Expression></ObservedExpression>"
        + "<LatchVar1><Expression><Var>PLC_PRG.iLevel</Var></Expression></LatchVar1></IAlarm>"
        + "</IAlarmGroupObject></IAlarmConfigurationObject>";

    @TempDir
    static Path folder;


    @BeforeAll
    static void start() throws Exception
    {
        Files.write(folder.resolve("plc_visu.alarmconfiguration.cwv"), ResourceFiles.encode(CONFIG));
        int port = StandInController.start(folder.toString());
        WebVisu visu = new WebVisu();
        // the project's files are named after the start visualization
        visu.setStartVisu("PLC_VISU");
        WebVisuContext.settings = visu;
        WebVisuContext.loader = new UrlOnlineService(visu, new URL("http://127.0.0.1:" + port + "/WebVisuV3.bin"));
        ResourceLoader.clearCache();
    }


    @Test
    void loadsGroupsAndClassesWithTheirExpressions()
    {
        DefaultAlarmResolver resolver = new DefaultAlarmResolver();
        Holder<AlarmGroupView[]> groups = new Holder<AlarmGroupView[]>(null);
        Holder<Boolean> all = new Holder<Boolean>(null);
        // unknown names are skipped
        resolver.resolveGroups("Group1, Missing", null, groups, all);
        assertFalse(all.value);
        assertEquals(1, groups.value.length);
        AlarmGroupView group = groups.value[0];
        assertEquals("Group1", group.getNode().getName());
        assertEquals("__Alm__GVL.g_inst.gen_Inst_Group1_AlarmGroup", resolver.getGeneratedArray(group));
        Alarm alarm = group.getAlarmById(1);
        assertEquals("High", alarm.getId());
        assertEquals("<Expression TypeClass=\"0\"><Var>PLC_PRG.bHigh</Var></Expression>",
            ((ExpressionText)alarm.getExpression()).getText());
        assertEquals("<Var>PLC_PRG.iLevel</Var>", alarm.getLatchVar1());
        assertEquals("Error", alarm.getAlarmClass(0).getNode().getName());

        Holder<AlarmClass[]> classes = new Holder<AlarmClass[]>(null);
        resolver.resolveAlarmClasses("Info,Error", null, classes, all);
        assertEquals(9, classes.value[0].getPriority());
        AlarmClass error = classes.value[1];
        assertTrue(error.isAcknowledgeSeparately());
        DisplayOptions active = error.getDisplayOptions(AlarmState.Active);
        assertEquals("Arial", active.getName());
        assertEquals(FontStyle.Bold, active.getStyle());
        assertEquals(255, active.getColor().getMillis());

        resolver.resolveAlarmClasses("__All", null, classes, all);
        assertTrue(all.value);
    }
}
