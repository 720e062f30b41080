package _3S.CoDeSys.core.online;

import _3S.CoDeSys.StandInController;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.expressions.ParsedExpression;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.online.UrlOnlineService;
import _3S.CoDeSys.visualization.WebVisuProject;
import app.core.ComponentId;

import java.awt.Dimension;
import java.io.File;
import java.io.StringReader;
import java.net.URL;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Live variables from the stand-in controller (stubs/; its table of variables is in its Variables
 * class), through the watch manager and its monitor thread.
 */
class WatchManagerTest
{
    static final String DATA_ID = "6c4b0b2e-1d3a-4f5b-8c7d-9e0f1a2b3c4d";
    private static Settings settings = new Settings();
    private static WatchManager manager;

    @BeforeAll
    static void start() throws Exception
    {
        int port = StandInController.start();
        WebVisuContext.loader = new UrlOnlineService(new WebVisu(), new URL("http://127.0.0.1:" + port + "/WebVisuV3.bin"));
        WebVisuContext.settings = settings;
        WebVisuContext.renderer = project(DATA_ID);
        manager = (WatchManager) ComponentRegistry.getInstance().getSystemInstance("_3S.CoDeSys.A.B.U");
        manager.register(StandInController.variable("counter", "short", "INT", 0, 2));
        manager.register(StandInController.variable("setpoint", "short", "INT", 2, 2));
    }

    static WebVisuProject project(String dataId) throws Exception
    {
        WebVisuProject project = new WebVisuProject();
        new ResourceLoader(project).parse(new StringReader("<WebVisualization><DataId>" + dataId + "</DataId></WebVisualization>"));
        project.update();
        return project;
    }

    private static OnlineExpression watch(String name)
    {
        OnlineExpression expression = XmlExpressionParser.getInstance().createExpression(ComponentId.EMPTY,
                "<Expression TypeClass=\"8\"><Var>" + name + "</Var></Expression>", IecType.Any);
        expression.activate();
        return expression;
    }

    @Test
    void anOnlineExpressionFollowsTheControllerVariable() throws Exception
    {
        OnlineExpression counter = watch("counter");
        StandInController.await(() -> ResultCode.Good == counter.getState());
        int first = ((Number) counter.getValue()).intValue();
        StandInController.await(() -> ((Number) counter.getValue()).intValue() > first);
    }

    @Test
    void aValueWrittenThroughTheWatchManagerIsReadBack() throws Exception
    {
        OnlineExpression setpoint = watch("setpoint");
        StandInController.await(() -> ResultCode.Good == setpoint.getState());
        assertEquals(100, ((Number) setpoint.getValue()).intValue());

        Watch watch = manager.getWatch(new ParsedExpression("setpoint"));
        watch.setPendingValue(Short.valueOf((short) 1234));
        manager.update(ComponentId.EMPTY, new Watch[] { watch });
        assertNull(watch.getPendingValue());
        StandInController.await(() -> 1234 == ((Number) setpoint.getValue()).intValue());
    }

    @Test
    void aWrongApplicationOrDataIdIsRefused() throws Exception
    {
        assertTrue(new MonitorThread().isLoggedIn());

        settings.application = "Other";
        try
        {
            assertFalse(new MonitorThread().isLoggedIn());
        }
        finally
        {
            settings.application = "Application";
        }

        WebVisuProject project = (WebVisuProject) WebVisuContext.renderer;
        WebVisuContext.renderer = project("00000000-0000-0000-0000-000000000001");
        try
        {
            assertFalse(new MonitorThread().isLoggedIn());
        }
        finally
        {
            WebVisuContext.renderer = project;
        }
    }

    /** The connection values the monitor thread reads: update rate (getPort) and application (getPassword). */
    static final class Settings implements ConnectionSettings
    {
        String application = "Application";

        public String getHost() { return null; }
        public String getPath() { return null; }
        public String getUser() { return "PLC_VISU"; }
        public String getPassword() { return application; }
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
