package _3S.CoDeSys.WebVisu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone start reads webclient_conf.ini from the folder it starts in.
 */
class WebVisuFrameTest
{
    @Test
    void settingsComeFromTheIniFile(@TempDir Path dir) throws Exception
    {
        Files.writeString(dir.resolve("webclient_conf.ini"), String.join("\n",
                "# comment", "[section]", "url = http://127.0.0.1:1/WebVisuV3.bin", "WEBVISUTYPE=Target",
                "PLCADDRESS=300", "UpdateRate=150", "COMMBUFFERSIZE=4000", "BESTFIT=true", ""));
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
        try
        {
            new WebVisuFrame().setVisible(false);
        }
        finally
        {
            System.setProperty("user.dir", userDir);
        }
        ConnectionSettings settings = WebVisuContext.settings;
        assertEquals("300", settings.getPath());
        assertEquals(150, settings.getPort());
        assertEquals(4000, settings.getTimeout());
        assertTrue(settings.isSecure());
        // no STARTVISU key: the fallback
        assertEquals("PLC_VISU", settings.getUser());
    }
}
