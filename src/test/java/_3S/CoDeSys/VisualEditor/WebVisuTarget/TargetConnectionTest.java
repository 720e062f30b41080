package _3S.CoDeSys.VisualEditor.WebVisuTarget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.Session.ConnectionStatus;
import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.client.OptionalRegion;
import _3S.CoDeSys.client.VisuCanvas;
import _3S.CoDeSys.drawing.imagepool.ApplicationRegistry;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs the Target connection against the stand-in controller (stubs/) on a free loopback port.
 */
class TargetConnectionTest
{
    private static VisuCanvas canvas;

    @BeforeAll
    static void start() throws Exception
    {
        int port = StandInController.start();
        WebVisu visu = new WebVisu();
        visu.setStandalone(true);
        visu.setStartVisu("PLC_VISU");
        visu.setFileName("http://127.0.0.1:" + port + "/WebVisuV3.bin");
        visu.init();
        WebVisuContext.loader = visu.getRuntime().getService();
        WebVisuContext.settings = visu;
        WebVisuContext.lookup = ApplicationRegistry.getInstance();
        canvas = new VisuCanvas(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(),
                new Dimension(800, 600), "200", "Application", visu, 200, WebVisuTargetRuntimeConnection.class.getName());
    }


    private static BufferedImage paint(ItemArray items)
    {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (Drawable d : items.getItems())
            d.execute(g, canvas);
        return image;
    }

    @Test
    void clickOnTheLampRepaintsItLit()
    {
        WebVisuTargetRuntimeConnection connection = new WebVisuTargetRuntimeConnection();
        connection.initialize("Application", canvas);
        connection.step();
        assertEquals(ConnectionStatus.RegisteredInVisualization, connection.getStatus());

        OptionalRegion all = new OptionalRegion();
        all.setRegion(new Rectangle(0, 0, 800, 600));
        assertEquals(0x808080, paint(connection.sendVisu("200", all)).getRGB(460, 190) & 0xFFFFFF);
        assertTrue(canvas.getWebVisu().getRuntime().getStatus().isOnline(), "no licence: demo mode");

        VisuRequest click = new VisuRequest();
        click.tag = new ClientIdentity(2);
        click.param1 = new ClientIdentity((460 << 16) | 190);
        assertEquals(0xFFE000, paint(connection.sendRequest(click)).getRGB(460, 190) & 0xFFFFFF);
        // nothing changed since: no lamp in the next answer
        assertEquals(0, paint(connection.sendDefault()).getRGB(460, 190) & 0xFFFFFF);
    }

    @Test
    void unknownApplicationEndsInTheErrorState()
    {
        WebVisuTargetRuntimeConnection connection = new WebVisuTargetRuntimeConnection();
        connection.initialize("Other", canvas);
        connection.step();
        assertEquals(ConnectionStatus.Error, connection.getStatus());
        assertEquals("The application 'Other' is not on the controller", connection.getState().getMessage());
    }
}
