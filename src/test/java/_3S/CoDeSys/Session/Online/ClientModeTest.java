package _3S.CoDeSys.Session.Online;

import _3S.CoDeSys.WebVisu.ResourceFiles;
import static org.junit.jupiter.api.Assertions.*;
import static _3S.CoDeSys.StandInController.paintUntil;
import static _3S.CoDeSys.StandInController.send;
import static _3S.CoDeSys.StandInController.texts;

import _3S.CoDeSys.Session.ErrorState;
import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.messages.MessageManager;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.core.online.RemoteFile;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Client mode: VisualizationBase runs the stand-in for the generated code (stubs/_3s, a test
 * source root) on the client's runtime, with the stand-in project of stubs/www served the way
 * ResourceLoader reads it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientModeTest
{
    @Test
    void launchesToIntegratedOnlineState()
    {
        VisualizationBase connection = launch(UnaryOperator.identity());
        assertTrue(connection.getState() instanceof IntegratedOnlineState, connection.getState().getMessage());
        assertTrue(connection.getState().isOnline());
        assertNotEquals(0, connection.getState().getId().getValue());
    }

    @Test
    void postsAnEventAndPaints()
    {
        VisualizationBase connection = launch(UnaryOperator.identity());
        // a click on the lamp (360,20 - 410,70), which runs its toggle input action
        ItemArray down = send(connection, mouse(2, 380, 40));
        ItemArray up = send(connection, mouse(4, 380, 40));
        assertTrue(connection.getState() instanceof IntegratedOnlineState, connection.getState().getMessage());
        assertTrue(down.getItemCount() > 0);
        assertTrue(up.getItemCount() > 0);
    }

    /**
     * Client mode against the stand-in controller, which serves the project and its variables; the
     * project is loaded and monitoring started (the canvas says so after its first full paint).
     */
    private static VisualizationBase launchAgainstStandIn() throws Exception
    {
        return StandInController.launchClient();
    }

    /**
     * First: the monitor thread of the watch manager (one per JVM) starts with the first variable and
     * keeps the project of that time.
     */
    @Test
    @Order(1)
    void aClickOnTheLampTogglesTheControllersVariable() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        // the message shows the controller's counter once the variables are monitored; the lamp is off
        paintUntil(connection, 50, texts -> texts.stream().anyMatch(t -> t.matches("Message: Counter: \\d+")));
        assertTrue(lampFill(send(connection, new VisuRequest())).contains("r=128,g=128,b=128"));

        send(connection, mouse(2, 380, 40));
        send(connection, mouse(4, 380, 40));
        // the toggle is written to the controller, and the lamp follows its value
        String fill = lampFill(send(connection, new VisuRequest()));
        for (int i = 0; i < 50 && !fill.contains("r=255,g=224,b=0"); i++)
            fill = lampFill(send(connection, new VisuRequest()));
        assertTrue(fill.contains("r=255,g=224,b=0"), fill);
    }

    /**
     * Second, with the watch manager of the first: the table shows PLC_PRG.aValues[1..5] and the alarm
     * table the history of the stand-in's alarm manager, newest first.
     */
    @Test
    @Order(2)
    void theTableAndTheAlarmTableShowTheControllersRows() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        List<String> texts = paintUntil(connection, 50, t -> t.containsAll(List.of("10", "20", "30", "40", "50")));
        assertTrue(texts.contains("5 rows in the controller"), texts.toString());
        List<String> alarms = texts.stream().filter(t -> t.contains("   alarm ")).toList();
        assertEquals(5, alarms.size(), texts.toString());
        assertTrue(alarms.get(0).endsWith("Group2   alarm 0   state 2   value 42"), alarms.get(0));
    }

    /**
     * Third: the trace shows the last 5 samples of the trace manager, oldest first (the counter
     * once a second, so 10 apart).
     */
    @Test
    @Order(3)
    void theTraceShowsTheControllersSamples() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        String samples = "";
        List<String> texts = List.of();
        for (int i = 0; i < 100 && !samples.matches("samples: (\\d+, ){4}[1-9]\\d*"); i++)
        {
            texts = texts(send(connection, new VisuRequest()));
            samples = texts.stream().filter(t -> t.startsWith("samples: ")).findFirst().orElse("");
        }
        assertTrue(samples.matches("samples: (\\d+, ){4}[1-9]\\d*"), texts.toString());
        String[] values = samples.substring("samples: ".length()).split(", ");
        assertEquals(10, Integer.parseInt(values[4]) - Integer.parseInt(values[3]), samples);
    }

    /**
     * Each alarm row shows its alarm's message from the text list of its group, the placeholders
     * replaced by the row's values; the message that uses the MESSAGE placeholder shows the
     * unknown-message text and logs the error.
     */
    @Test
    @Order(4)
    void theAlarmTableShowsTheMessagesOfItsAlarms() throws Exception
    {
        // the message manager logs an error once: forget what the runs before logged
        Field reported = MessageManager.class.getDeclaredField("reported");
        reported.setAccessible(true);
        ((Map<?, ?>)reported.get(ComponentRegistry.getInstance().getSystemInstance(IVisuMessageManager.class.getName()))).clear();
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        List<String> texts = List.of();
        try
        {
            VisualizationBase connection = launchAgainstStandIn();
            texts = paintUntil(connection, 50, t -> t.contains("(unable to determine message text)"));
        }
        finally
        {
            System.setErr(stderr);
        }
        assertTrue(texts.contains("Too hot (true) since 2023-11-14 22:17:20"), texts.toString());
        assertTrue(texts.contains("Pressure over limit: 1000, priority 1"), texts.toString());
        assertTrue(texts.contains("(unable to determine message text)"), texts.toString());
        assertTrue(err.toString().contains("Alarm <Overflow> of alarm group <Group1> contains invalid usage of MESSAGE placeholder"), err.toString());
    }

    /**
     * The alarm banner shows the newest active alarm, its times read from the controller's alarm
     * variables, with its message (the alarm table shows the same message in its newest row).
     */
    @Test
    @Order(5)
    void theAlarmBannerShowsTheNewestActiveAlarm() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        String banner = "2023-11-14 22:18:20   Group2   alarm 0   state 2   value ";
        List<String> texts = paintUntil(connection, 50, t -> t.contains(banner));
        assertEquals(2, texts.stream().filter("Service due at 2023-11-14 22:18:20 (Info, state 2)"::equals).count(), texts.toString());
    }

    /**
     * The array element shows the controller's array in the rows, columns and text its element call
     * set.
     */
    @Test
    @Order(6)
    void theArrayElementShowsTheControllersArray() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        List<String> texts = paintUntil(connection, 50, t -> t.containsAll(List.of("1.50 m", "2.75 m", "0.50 m", "3.25 m", "4.00 m", "2.00 m")));
        assertTrue(texts.contains("ARRAY: 1 element calls, last ok"), texts.toString());
    }

    /**
     * The table of an array shows the controller's array; a click on a row selects it, and the
     * element call gives the text the row's value is shown in.
     */
    @Test
    @Order(7)
    void theTableOfAnArrayShowsTheControllersArrayAndTheRowClicked() throws Exception
    {
        VisualizationBase connection = launchAgainstStandIn();
        paintUntil(connection, 50, t -> t.containsAll(List.of("120", "80", "45", "200", "15")));
        // the third row (440,60 - 780,190, a status line and rows of 20)
        send(connection, mouse(2, 500, 130));
        send(connection, mouse(4, 500, 130));
        List<String> texts = texts(send(connection, new VisuRequest()));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("ARRAY_TABLE: ") && t.endsWith("last ok, selected 45")), texts.toString());
    }

    @Test
    void makesTheTableAlarmTableAndTraceElementCalls()
    {
        VisualizationBase connection = launch(UnaryOperator.identity());
        connection.sendDefault();
        List<String> texts = texts(send(connection, new VisuRequest()));
        assertTrue(connection.getState() instanceof IntegratedOnlineState, connection.getState().getMessage());
        // each element paints how many calls it made (initialization, then one update)
        assertTrue(texts.contains("TABLE: 2 element calls, last ok"), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("ALARM_TABLE: 2 element calls")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("TRACE: 2 element calls")), texts.toString());
    }

    @Test
    void keepsOneDialogInterfacePerDialog()
    {
        VisualizationBase connection = launch(UnaryOperator.identity());
        VisuExternalMethods methods = connection.getExternalMethods();
        IVisualisationDialogIEC dialog = (IVisualisationDialogIEC)stub(IVisualisationDialogIEC.class, null);
        IDialogInterface parameters = methods.Visu_FctGetDialogInterfaceConverted(dialog);
        parameters.SetValue("pSetpoint", 42);
        assertSame(parameters, methods.Visu_FctGetDialogInterfaceConverted(dialog));
        assertEquals(42, methods.Visu_FctGetDialogInterfaceConverted(dialog).GetValue("pSetpoint"));
        assertEquals(List.of("pSetpoint"), new ArrayList<String>(parameters.getVariables()));
        IVisualisationDialogIEC other = (IVisualisationDialogIEC)stub(IVisualisationDialogIEC.class, null);
        assertNull(methods.Visu_FctGetDialogInterfaceConverted(other).GetValue("pSetpoint"));
    }

    @Test
    void endsInErrorStateWithoutTheGeneratedCode() throws Exception
    {
        // the generated code of an EXTENSIONS entry that the client cannot load
        Field extensions = WebVisu.class.getDeclaredField("extensions");
        Field hub = VisuExtensionHub.class.getDeclaredField("msInstance");
        extensions.setAccessible(true);
        hub.setAccessible(true);
        extensions.set(null, "Missing");
        hub.set(null, null);
        try
        {
            VisualizationBase connection = launch(UnaryOperator.identity());
            assertTrue(connection.getState() instanceof ErrorState);
            assertTrue(connection.getState().getMessage().contains("AssemblyAccessMissing"), connection.getState().getMessage());
        }
        finally
        {
            extensions.set(null, "");
            hub.set(null, null);
        }
    }

    @Test
    void endsInErrorStateWithoutTheProjectFile()
    {
        VisualizationBase connection = launch(xml -> xml.contains("<WebVisualization>") ? null : xml);
        assertTrue(connection.getState() instanceof ErrorState);
        assertTrue(connection.getState().getMessage().contains("plc_visu.webvisu.cwv"), connection.getState().getMessage());
    }

    @Test
    void closesTheClientInsteadOfPaintingOnTag513() throws Exception
    {
        VisualizationBase connection = launch(UnaryOperator.identity());
        connection.sendDefault();
        // a client that is not standalone: closing it stops it and does not end the process
        Field instance = WebVisu.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object before = instance.get(null);
        if (!GraphicsEnvironment.isHeadless())
            instance.set(null, new WebVisu());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try
        {
            VisuRequest request = new VisuRequest();
            request.tag = new ClientIdentity(513);
            assertEquals(0, send(connection, request).getItemCount());
            assertTrue(connection.getState() instanceof IntegratedOnlineState, connection.getState().getMessage());
            if (!GraphicsEnvironment.isHeadless())
            {
                SwingUtilities.invokeAndWait(() -> { });
                assertTrue(out.toString().contains("Applet stopped"), out.toString());
            }
        }
        finally
        {
            System.setOut(stdout);
            instance.set(null, before);
        }
    }

    private static VisuRequest mouse(int tag, int x, int y)
    {
        VisuRequest request = new VisuRequest();
        request.tag = new ClientIdentity(tag);
        request.param1 = new ClientIdentity((x << 16) | y);
        return request;
    }

    /** The fill of the lamp, the only shape drawn with a pen of width 2. */
    private static String lampFill(ItemArray paint)
    {
        for (Drawable d : paint.getItems())
            if (d.toString().startsWith("SetPenCommand: ") && d.toString().contains("Width: 2,"))
                return d.toString();
        return "";
    }

    /**
     * Launches Client mode for the start visualization PLC_VISU; edit may change a served file
     * (null for a missing one).
     */
    private static VisualizationBase launch(UnaryOperator<String> edit)
    {
        WebVisuContext.loader = (RemoteFile)stub(RemoteFile.class, edit);
        WebVisuContext.settings = (ConnectionSettings)stub(ConnectionSettings.class, edit);
        VisualizationBase connection = new VisualizationBase();
        connection.initialize("Application", null);
        connection.step();
        return connection;
    }

    /**
     * A controller that serves the stand-in's files and answers every other call with an empty
     * result.
     */
    private static Object stub(Class<?> type, UnaryOperator<String> edit)
    {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (m.getName().equals("getUser"))
                return "PLC_VISU";
            // the application, and the period of the monitoring
            if (m.getName().equals("getPassword"))
                return "Application";
            if (m.getName().equals("getPort"))
                return 200;
            // the client's version, which the alarm manager asks for
            if (m.getName().equals("getVersion"))
                return "3.5.2.0";
            if (m.getName().equals("openStream"))
            {
                String name = (String)a[0];
                if (!name.endsWith(".cwv"))
                    return ResourceFiles.served(name);
                String xml = edit.apply(Files.readString(Path.of("stubs", "www", name + ".xml")));
                if (null == xml)
                    throw new NoSuchFileException((String)a[0]);
                return new ByteArrayInputStream(ResourceFiles.encode(xml));
            }
            if (m.getName().equals("hashCode"))
                return System.identityHashCode(p);
            if (m.getName().equals("equals"))
                return p == a[0];
            if (r.isInterface())
                return stub(r, edit);
            return r.isPrimitive() && void.class != r ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

}
