package _3S.CoDeSys.WebVisu.util;

import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.WebVisu.WebVisu;
import app.protocol.LocatedException;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.StringReader;
import java.util.Hashtable;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * error_ini.xml as UrlOnlineService reads it: PageParser fills a table of PageConfig entries.
 */
class PageParserTest
{
    private static final String ERROR_INI =
        "<?xml version=\"1.0\"?>\n"
        + "<errors>\n"
        + " <error name=\"4001\">\n"
        + "  <html-file language=\"english\">err_en.htm</html-file>\n"
        + "  <default-text>&lt;b&gt;Fehler&lt;/b&gt;</default-text>\n"
        + "  <default-text language=\"English\">&lt;b&gt;Error&lt;/b&gt;</default-text>\n"
        + "  <status-text language=\"deutsch\">Verbindung verloren</status-text>\n"
        + "  <status-text language=\"english\">Connection lost</status-text>\n"
        + "  <width>50</width><height>150</height><xpos>25</xpos><ypos>10</ypos>\n"
        + "  <parameter name=\"Color\">red</parameter>\n"
        + " </error>\n"
        + "</errors>\n";

    @Test
    void parsesEntriesWithTextsByLanguage() throws Exception
    {
        Hashtable<String, PageConfig> entries = new Hashtable<String, PageConfig>();
        entries.put("stale", new PageConfig(null));

        new PageParser(entries, null).parse(new StringReader(ERROR_INI));

        assertFalse(entries.containsKey("stale"));
        PageConfig e = entries.get("4001");
        assertEquals("err_en.htm", e.getUrl("english"));
        assertNull(e.getUrl("deutsch"));
        assertEquals("<b>Error</b>", e.getHtml("english"));
        assertEquals("<b>Fehler</b>", e.getHtml("deutsch"));
        assertEquals("Verbindung verloren", e.getStatus("deutsch"));
        assertEquals("Connection lost", e.getStatus("english"));
        assertEquals("red", e.getParameter("color"));
    }

    @Test
    void boundsArePercentOfTheVisuSize() throws Exception
    {
        // WebVisu is an Applet, which cannot be created without a display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        WebVisu visu = new WebVisu();
        visu.setSize(new java.awt.Dimension(800, 600));
        Hashtable<String, PageConfig> entries = new Hashtable<String, PageConfig>();

        new PageParser(entries, visu).parse(new StringReader(ERROR_INI));

        // height 150 is clamped to 100 percent
        assertEquals(new Rectangle(200, 60, 400, 600), entries.get("4001").getTarget());
    }

    @Test
    void malformedXmlIsThrownWithItsLocation()
    {
        PageParser parser = new PageParser(new Hashtable<String, PageConfig>(), null);

        LocatedException e = assertThrows(LocatedException.class,
            () -> parser.parse(new StringReader("<errors>\n<error name=\"1\"></errors>")));
        assertEquals(2, e.getLine());
    }
}
