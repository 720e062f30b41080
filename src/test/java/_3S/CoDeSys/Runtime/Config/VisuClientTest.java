package _3S.CoDeSys.Runtime.Config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.online.UrlOnlineService;

import java.net.URL;

import org.junit.jupiter.api.Test;

/**
 * The controller's configuration query, as Client mode asks it for the startup language.
 */
class VisuClientTest
{
    @Test
    void settingsOfTheControllerAndAMissingOne() throws Exception
    {
        int port = StandInController.start();
        WebVisu visu = new WebVisu();
        WebVisuContext.settings = visu;
        VisuClient client = new VisuClient(new UrlOnlineService(visu, new URL("http://127.0.0.1:" + port + "/WebVisuV3.bin")));

        assertEquals("english", client.queryStringValue("CmpDynamicText", "StartupLanguage"));
        // a Latin-1 character above 127
        assertEquals("fran\u00e7ais", client.queryStringValue("CmpDynamicText", "Language2"));
        assertNull(client.queryStringValue("CmpDynamicText", "Unknown"));
    }
}
