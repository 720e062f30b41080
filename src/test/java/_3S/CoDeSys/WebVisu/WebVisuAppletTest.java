package _3S.CoDeSys.WebVisu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.drawing.fields.RuntimeHelper;

import java.applet.AppletStub;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * In a page, the applet takes its settings from the applet parameters and finds the web server beside
 * the page; the console and the automated test port.
 */
@SuppressWarnings("removal")
class WebVisuAppletTest
{
    @Test
    void parametersAndDocumentBase() throws Exception
    {
        Map<String, String> parameters = Map.of("STARTVISU", "MAIN", "PLCADDRESS", "300", "UPDATERATE", "150",
                "WEBVISUTYPE", "Target");
        URL page = new URL("http://127.0.0.1:1/visu/webvisu.htm");
        WebVisu visu = new WebVisu();
        visu.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class<?>[] { AppletStub.class },
                (proxy, method, args) -> switch (method.getName())
                {
                    case "getParameter" -> parameters.get((String) args[0]);
                    case "getDocumentBase" -> page;
                    case "isActive" -> true;
                    default -> null;
                }));
        visu.init();

        assertEquals("MAIN", visu.getUser());
        assertEquals("300", visu.getPath());
        assertEquals(150, visu.getPort());
        // no APPLICATION parameter: the default
        assertEquals("Application", visu.getPassword());
        assertEquals(new URL("http://127.0.0.1:1/visu/WebVisuV3.bin"), visu.getRuntime().getService().getUrl());

        // Shift+Space shows the console with the traffic
        assertFalse(((ConsoleFrame) WebVisuContext.traceSink).isVisible());
        visu.keyReleased(new KeyEvent(visu, KeyEvent.KEY_RELEASED, 0, InputEvent.SHIFT_MASK, KeyEvent.VK_SPACE, ' '));
        assertTrue(((ConsoleFrame) WebVisuContext.traceSink).isVisible());
    }

    @Test
    void automatedTestPortLoadsTheTestDriver() throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        WebVisu visu = new WebVisu();
        visu.setStandalone(true);
        visu.setFileName("http://127.0.0.1:1/WebVisuV3.bin");
        visu.setVisuType("Target");
        visu.setAutoTestPort(port);
        visu.init();

        // the driver (the stand-in in stubs/) listens and answers; the caret stops blinking for it
        try (Socket driver = new Socket("127.0.0.1", port))
        {
            driver.getOutputStream().write("move 10 10\n".getBytes());
            assertEquals("ok", new BufferedReader(new InputStreamReader(driver.getInputStream())).readLine());
        }
        assertEquals(0, RuntimeHelper.getInstance().getCaret().getBlinkRate());
    }
}
