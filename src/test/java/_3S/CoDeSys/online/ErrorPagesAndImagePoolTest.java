package _3S.CoDeSys.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.drawing.imagepool.ApplicationRegistry;
import _3S.CoDeSys.drawing.imagepool.ImageGroup;

import com.sun.net.httpserver.HttpServer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Error pages (error_ini.xml) and the image pool, loaded from the files the stand-in controller serves.
 */
class ErrorPagesAndImagePoolTest
{
    private static HttpServer server;
    private static String base;

    @BeforeAll
    static void serveStandInFiles() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File f = new File("stubs/www", exchange.getRequestURI().getPath().substring(1));
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            exchange.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterAll
    static void stop()
    {
        server.stop(0);
    }

    @Test
    void configuredErrorPageShowsAtItsBounds() throws Exception
    {
        WebVisu visu = new WebVisu();
        visu.setStandalone(true);
        visu.setSize(new Dimension(800, 600));
        UrlOnlineService service = new UrlOnlineService(visu, new URL(base + "WebVisuV3.bin"));
        service.close();

        service.handleError("999");
        assertEquals(0, visu.getComponentCount(), "no page for an unknown error id");
        service.handleError("503");
        assertEquals(1, visu.getComponentCount());
        assertEquals(new Rectangle(200, 360, 400, 180), visu.getComponent(0).getBounds());
        // the page fills its panel, also when the panel is laid out
        Container page = (Container) visu.getComponent(0);
        Rectangle[] laidOut = new Rectangle[1];
        EventQueue.invokeAndWait(() -> {
            page.doLayout();
            laidOut[0] = page.getComponent(0).getBounds();
        });
        assertEquals(new Rectangle(0, 0, 400, 180), laidOut[0]);
    }

    @Test
    void missingErrorIniIsReported() throws Exception
    {
        UrlOnlineService service = new UrlOnlineService(new WebVisu(), new URL(base + "missing/WebVisuV3.bin"));
        assertThrows(WrappedException.class, service::close);
    }

    @Test
    void poolImagesLoadByIdAndUnknownIdsGiveNothing() throws Exception
    {
        WebVisu visu = new WebVisu();
        visu.setStandalone(true);
        visu.setFileName("WebVisuV3.bin");
        ApplicationRegistry pool = ApplicationRegistry.getInstance();
        pool.loadCollection(visu, new UrlOnlineService(visu, new URL(base + "WebVisuV3.bin")));

        ImageGroup group = (ImageGroup) pool.read("Images.Gear");
        assertNotNull(group);
        Image gear = new ImageIcon(group.getImage2("Gear")).getImage();
        assertEquals(48, gear.getWidth(null));
        assertNotNull(((ImageGroup) pool.read("Images.Logo")).getImage2("Logo"));
        assertNull(pool.read("Images.Nothing"));
    }
}
