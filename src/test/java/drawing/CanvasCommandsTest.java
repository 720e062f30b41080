package drawing;

import static drawing.CommandDecoderTest.rec;
import static drawing.CommandDecoderTest.s;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.VisualEditor.WebVisuTarget.WebVisuTargetRuntimeConnection;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.client.VisuCanvas;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Commands that act on the client rather than only paint: edit fields, tooltip, cursor, measured strings,
 * executed on the client's own canvas.
 */
class CanvasCommandsTest
{
    private static WebVisu visu;
    private static VisuCanvas canvas;

    @BeforeAll
    static void canvas()
    {
        visu = new WebVisu();
        visu.setSize(new Dimension(800, 600));
        canvas = new VisuCanvas(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice(),
                new Dimension(800, 600), "200", "Application", visu, 200, WebVisuTargetRuntimeConnection.class.getName());
    }

    private static BufferedImage run(byte[] record)
    {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        new CommandDecoder().decode(record, false, 0).execute(image.createGraphics(), canvas);
        return image;
    }

    @Test
    void editControlAndPasswordFieldOpenAtTheirBounds()
    {
        // code 10: mouse point, corners, font flags, size, name, alignment, text
        run(rec(10, s(50), s(50), s(40), s(40), s(240), s(70), 0, s(14), "Dialog", s(0), "abc"));
        JTextField field = (JTextField) canvas.getComponent();
        assertEquals("abc", field.getText());
        assertEquals(43, field.getX());
        // code 25: the same and a flags int16, bit 0 = password
        run(rec(25, s(50), s(50), s(40), s(40), s(240), s(70), 0, s(14), "Dialog", s(0), "", s(1)));
        assertTrue(canvas.getComponent() instanceof JPasswordField);
        assertEquals("", ((JTextField) canvas.getComponent()).getText());
    }

    @Test
    void tooltipCursorAndMeasuredStrings()
    {
        BufferedImage tooltip = run(rec(14, "Hint", s(100), s(100), 0));
        int painted = 0;
        for (int y = 100; y < 200; y++)
            for (int x = 100; x < 250; x++)
                painted += 0 != (tooltip.getRGB(x, y) & 0xFFFFFF) ? 1 : 0;
        assertTrue(painted > 0, "the tooltip is painted beside its position");
        run(rec(24, s(2)));
        assertEquals(Cursor.HAND_CURSOR, visu.getCursor().getType());
        run(rec(32, 0, 1));
        run(rec(33, "measure me"));
        Dimension[] sizes = canvas.getVisuSettings().getSizeHolder().getSizes();
        assertEquals(1, sizes.length);
        assertTrue(sizes[0].width > 0 && sizes[0].height > 0);
    }
}
