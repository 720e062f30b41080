package _3S.CoDeSys.WebVisu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * In a page, the applet takes its settings from the applet parameters and finds the web server beside
 * the page.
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
    }
}
