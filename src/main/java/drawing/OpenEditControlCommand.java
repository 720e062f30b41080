/*
 * Opens an in-place text field over a rectangle and reports the user's entry back through the
 * context. The constructor reads a mouse point, two corners, the font settings, the alignment and
 * the initial text. execute measures the font height, sizes and places the field from the bounds
 * and alignment, and registers itself as key listener and current command. It then asks for focus
 * later on the event thread. keyPressed acts only on Enter or Escape: Enter sends the text as
 * zero-terminated ISO-8859-1 bytes, and Escape sends a cancel and detaches the field. Key presses
 * before execute are ignored, because the context is only set there.
 */
package drawing;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.exceptions.WrappedException;
import _3S.CoDeSys.WebVisu.paint.DrawContext;
import _3S.CoDeSys.drawing.fields.RuntimeHelper;
import app.graphics.Font2;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

class OpenEditControlCommand extends Command implements KeyListener {
    
    private static final Rectangle emptyRect = new Rectangle();
    /**
     * Event code passed to the context's request for both commit and cancel. The action code in
     * the second argument tells the two apart.
     */
    private static final int KEY_EVENT = 512;
    
    /**
     * Action codes sent as the second argument of request.
     */
    private static final int ACTION_COMMIT = 1;
    private static final int ACTION_CANCEL = 2;
    
    private final Point mousePoint = new Point();
    private Rectangle bounds = new Rectangle();
    private Font2 font;
    private short alignment;
    private String text;
    /**
     * Set by execute and read by keyPressed; it stays null until the command has executed.
     */
    private DrawContext context;
    
    private static boolean isEscapeKey(int event) {
        return (KeyEvent.VK_ESCAPE == event);
    }
    
    /**
     * True for Escape and Enter, the only keys keyPressed acts on.
     */
    private static boolean isCancelKey(int event) {
        return isEscapeKey(event) || isEnterKey(event);
    }
    
    private static boolean isEnterKey(int event) {
        return (KeyEvent.VK_ENTER == event);
    }

    /**
     * Unknown alignment values fall back to centered.
     */
    private static int toSwingAlignment(int alignment) {
        int swingAlign = JTextField.CENTER;
        
        switch (alignment) {
            case 0: swingAlign = JTextField.LEFT; break;
            case 1: swingAlign = JTextField.CENTER; break;
            case 2: swingAlign = JTextField.RIGHT; break;
        }
        
        return swingAlign;
    }

    OpenEditControlCommand(CommandInput in) throws WrappedException {
        mousePoint.x = in.readCoordinate();
        mousePoint.y = in.readCoordinate();
        short x1 = in.readCoordinate();
        short y1 = in.readCoordinate();
        short x2 = in.readCoordinate();
        short y2 = in.readCoordinate();
        // Width and height are the corner differences, and they are negative if the second corner
        // lies above or left of the first.
        bounds = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        
        int fontSettings = in.readInt();
        short fontSize = in.readShort();
        short nameLength = in.readShort();
        
        // If the encoding is unsupported, the font and text stay null and the alignment stays 0.
        try {
            String fontName = in.readString(nameLength, "ISO-8859-1");
            font = new Font2(fontName, TextStyles.toFontStyle(fontSettings), fontSize);
            alignment = in.readShort();
            short stringLength = in.readShort();
            text = in.readString(stringLength, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.report(e);
        }
    }
    
    @Override
    public final void execute(Graphics2D g, DrawContext context) {
        this.context = context;

        Font oldFont = g.getFont();
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        // The field height is the font's ascent plus descent plus 5 pixels, measured with the
        // command font before the old font is restored.
        int textHeight = 5 + fm.getMaxAscent() + fm.getMaxDescent();
        g.setFont(oldFont);
        
        final JTextField field = createTextField();
        field.setFont(font);
        
        field.setHorizontalAlignment(toSwingAlignment(
                TextStyles.toAlignment(alignment)));
        
        // Repaints the field's current area before the field is moved to its new spot.
        context.repaintRect(field.getBounds());
        field.setLocation(new Point(bounds.x + 3,
                computeTextY(bounds.y, textHeight)));
        // Leaves 3 pixels on the left and 2 on the right: bounds width 100 gives a 95-wide field
        // at x + 3.
        field.setSize(bounds.width - 5, textHeight + 1);
        field.setText(text);
        field.setVisible(true);
        field.addKeyListener(this);
        
        context.setComponent(field, bounds);
        context.setCurrentCommand(this);
        // Focus is requested on the event thread after pending events.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                field.requestFocusInWindow();
            }
        });
    }
    
    /**
     * Hides the context's component, moves it far off-screen, removes this listener and clears the
     * component from the context. Does nothing if no component is set.
     */
    void detach(DrawContext context) {
        Component component = context.getComponent();
        if (null != component) {
            component.setVisible(false);
            component.setLocation(10000, 10000);
            component.removeKeyListener(this);
            context.setComponent(null, null);
        }
    }
    
    protected JTextField createTextField() {
        return RuntimeHelper.getInstance();
    }

    /**
     * Bit 8 puts the field 3 pixels above the bottom and bit 4 centers it vertically. Otherwise it
     * sits 3 pixels below the top. For example, height 40 and text height 20, centered, gives y +
     * 10.
     */
    private int computeTextY(int y, int textHeight) {
        if ((alignment & 8) != 0)
            y =  y + bounds.height - textHeight - 3;
        else if ((alignment & 4) != 0)
            y += ((bounds.height - textHeight) / 2);
        else
            y += 3;
        
        return y;
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
        try {
            if (!isCancelKey(e.getKeyCode()) || context == null) {
                return;
            }
            if (e.getComponent() instanceof JTextComponent) {
                if (isEnterKey(e.getKeyCode())) {
                    String s = ((JTextComponent)e.getComponent()).getText();
                    byte[] bytes = null;
                    try {
                        // The bytes are the text plus a trailing zero. If encoding fails, bytes
                        // stays null and null is sent.
                        byte[] stringBytes = s.getBytes("ISO-8859-1");
                        bytes = new byte[stringBytes.length + 1];
                        System.arraycopy(stringBytes, 0, bytes, 0, stringBytes.length);
                        // NULL string terminator
                        bytes[bytes.length - 1] = 0;
                    } catch (UnsupportedEncodingException e2) {
                        ExceptionReporter.report(e2);
                    }
                    context.request(KEY_EVENT, ACTION_COMMIT, 0, emptyRect, bytes);
                }
                else {
                    context.request(KEY_EVENT, ACTION_CANCEL, 0, emptyRect, null);
                    detach(context);
                }
                // Marks the key event as consumed; this only happens when the source is a text
                // component.
                e.consume();
            }
        }
        catch (WrappedException we) {
            WebVisu.handleError(we);
        }
    }
    
    @Override
    public void keyReleased(KeyEvent e) {
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
    }
    
    @Override
    public String toString() {
        String pattern = "OpenEditControlCommand:\n" +
            "\tPtMouse: {0}\n" +
            "\tRect: {1}";
        return (new MessageFormat(pattern)).format(new Object[] { mousePoint,  bounds });
    }
}
