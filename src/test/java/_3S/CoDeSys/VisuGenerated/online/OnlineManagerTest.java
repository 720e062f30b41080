package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.expressions.DefaultSourceFactory;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.messages.MessageManager;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.WatchManager;
import _3S.CoDeSys.online.UrlOnlineService;
import _3S.CoDeSys.visualization.WebVisuProject;
import app.core.ComponentId;

import java.awt.Dimension;
import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Variables registered through the online manager against the stand-in controller (stubs/): an INT
 * "counter" at offset 0 that counts up and an INT "setpoint" at offset 2 holding 100.
 */
public class OnlineManagerTest
{
    private static OnlineManager manager;

    /** Starts the stand-in, registers counter and setpoint with the watch manager and binds a manager. */
    @BeforeAll
    public static void start() throws Exception
    {
        int port = StandInController.start();
        WebVisuContext.loader = new UrlOnlineService(new WebVisu(), new URL("http://127.0.0.1:" + port + "/WebVisuV3.bin"));
        WebVisuContext.settings = new Settings();
        WebVisuProject project = new WebVisuProject();
        new ResourceLoader(project).parse(new StringReader(
                "<WebVisualization><DataId>6c4b0b2e-1d3a-4f5b-8c7d-9e0f1a2b3c4d</DataId></WebVisualization>"));
        project.update();
        WebVisuContext.renderer = project;
        WatchManager watches = (WatchManager) ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");
        watches.register(StandInController.variable("counter", "short", "INT", 0, 2));
        watches.register(StandInController.variable("setpoint", "short", "INT", 2, 2));
        watches.register(StandInController.variable("flag", "boolean", "BOOL", 4, 1));

        VisuContext data = new VisuContext();
        data.setDataSource(new DefaultSourceFactory());
        IGeneratedVisualizationInstance instance = (IGeneratedVisualizationInstance) Proxy.newProxyInstance(
                OnlineManagerTest.class.getClassLoader(), new Class<?>[] { IGeneratedVisualizationInstance.class },
                (proxy, method, args) -> "getVisualizationData".equals(method.getName()) ? data : null);
        MessageManager messages = new MessageManager();
        messages.Initialize(1, ComponentId.EMPTY);
        manager = new OnlineManager();
        manager.bind(ComponentId.EMPTY, instance, messages);
    }

    public static OnlineManager manager()
    {
        return manager;
    }

    @Test
    public void controllerVariablesAndConstantsAreReadAndWritten() throws Exception
    {
        // a registered variable is read only once it is resumed
        IVisuOnlineVariable counter = manager.RegisterVariable(null, "counter", null);
        counter.Resume(null);
        StandInController.await(() -> ResultCode.Good == counter.GetState(null));
        int first = ((Number) counter.GetValue(null)).intValue();
        StandInController.await(() -> ((Number) counter.GetValue(null)).intValue() > first);

        IVisuOnlineVariable setpoint = manager.RegisterVariable(null, "setpoint", null);
        setpoint.Resume(null);
        StandInController.await(() -> ResultCode.Good == setpoint.GetState(null));
        assertEquals(100, ((Number) setpoint.GetValue(null)).intValue());
        // the write is queued until reset sends it
        setpoint.WriteValue(Integer.valueOf(250), null);
        manager.reset();
        StandInController.await(() -> 250 == ((Number) setpoint.GetValue(null)).intValue());

        // a literal becomes a constant; writing it changes nothing
        IVisuOnlineVariable constant = manager.RegisterVariable(null, "42", null);
        assertTrue(constant instanceof ConstantVariable);
        assertEquals(ResultCode.Good, constant.GetState(null));
        constant.WriteValue(Long.valueOf(7), null);
        assertEquals(42L, ((Number) constant.GetValue(null)).longValue());
    }

    @Test
    public void aWriteBeforeTheFirstValueIsSent() throws Exception
    {
        IVisuOnlineVariable flag = manager.RegisterVariable(null, "flag", null);
        flag.Resume(null);
        // written before the monitor thread brings the first value
        flag.WriteValue(Boolean.TRUE, null);
        manager.reset();
        StandInController.await(() -> Boolean.TRUE.equals(flag.GetValue(null)));
    }

    @Test
    public void anUnknownVariableHasNoStateAndNoValue()
    {
        // no watch exists for the name, so it becomes an online expression without any watch
        IVisuOnlineVariable bad = manager.RegisterVariable(null, "nosuchvar", null);
        assertEquals(ResultCode.Void, bad.GetState(null));
        assertNull(bad.GetValue(null));
        assertEquals("", bad.GetValueAsString(null));
    }

    /** The connection values the monitor thread reads: update rate (getPort) and application (getPassword). */
    private static final class Settings implements ConnectionSettings
    {
        public String getHost() { return null; }
        public String getPath() { return null; }
        public String getUser() { return "PLC_VISU"; }
        public String getPassword() { return "Application"; }
        public Dimension getSize() { return new Dimension(800, 600); }
        public int getPort() { return 100; }
        public int getTimeout() { return 0; }
        public boolean isSecure() { return false; }
        public boolean isDebug() { return false; }
        public boolean isEnabled() { return true; }
        public String getVersion() { return "V3.5.2.0"; }
        public String getProjectName() { return "Project"; }
    }
}
