package _3S.CoDeSys.WebVisu.util;

import java.awt.Component;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.net.URL;

import javax.swing.JEditorPane;

/**
 *
 * Factory for HTML document viewer used to display the HTML document.
 */
public class HtmlDocumentFactory
{
    private static boolean SWING_AVAILABLE = false;

    /**
     * Probed once when the class loads; every create() call reuses the result.
     */
    static
    {
        checkSwingSupport();
    }

    /**
     * Create a new instance of one of the supported editors for HTML input.
     */
    public static HtmlDocument create()
    {
        if (SWING_AVAILABLE)
        {
            // Both editors are inner classes, so they need an enclosing factory instance.
            return new HtmlDocumentFactory().new SwingEditor();
        }
        else
        {
            return new HtmlDocumentFactory().new TextFieldEditor();
        }
    }

    /**
     * Swing editor. This is used if Swing is available. Creates a awt Panel
     * and places a JEditorPane in the Panel.
     */
    private class SwingEditor implements HtmlDocument
    {
        private final JEditorPane editorPane = new JEditorPane();
        private final Panel panel = new Panel(null);

        public SwingEditor()
        {
            // The pane sits in an AWT Panel without a layout manager; the listeners below make it
            // fill the panel.
            panel.add(editorPane);
            // Registered on the pane too, so any size change of the pane itself is reset to the
            // panel's size.
            editorPane.addComponentListener(new SizeSyncListener());
            panel.addComponentListener(new SizeSyncListener());
        }

        public void setContent(String type, String content)
        {
            // Content type goes first: it selects the editor kit that setText then uses to parse
            // the content.
            editorPane.setContentType(type);
            editorPane.setText(content);
            editorPane.setOpaque(true);
        }

        public void setEditable(boolean isEditable)
        {
            editorPane.setEditable(isEditable);
        }

        public void loadUrl(URL url) throws Exception
        {
            editorPane.setPage(url);
        }

        public Component getComponent()
        {
            return panel;
        }

        public void setText(String text)
        {
            editorPane.setText(text);
        }

        /**
         * Listener that tracks component size and delegates to editor pane
         * to adapt its size.
         */
        private class SizeSyncListener implements ComponentListener
        {
            public void componentHidden(ComponentEvent e)
            {
            }

            public void componentMoved(ComponentEvent e)
            {
            }

            public void componentResized(ComponentEvent e)
            {
                editorPane.setLocation(0, 0);
                editorPane.setSize(panel.getSize());
            }

            public void componentShown(ComponentEvent e)
            {
                editorPane.setLocation(0, 0);
                editorPane.setSize(panel.getSize());
            }
        }
    }

    /**
     * TextField editor. Used if Swing is not available; shows the content as
     * plain text and cannot load URLs.
     */
    private class TextFieldEditor implements HtmlDocument
    {
        private final TextField textField;

        public TextFieldEditor()
        {
            textField = new TextField();
        }

        /**
         * The type is ignored; markup appears as raw text.
         */
        public void setContent(String type, String content)
        {
            textField.setText(content);
        }

        public void setEditable(boolean isEditable)
        {
            textField.setEditable(isEditable);
        }

        public void loadUrl(URL url) throws Exception
        {
            throw new Exception("URLs not supported");
        }

        public Component getComponent()
        {
            return textField;
        }

        public void setText(String text)
        {
            textField.setText(text);

        }
    }

    private static void checkSwingSupport()
    {
        try
        {
            // Only the class lookup matters; a ClassNotFoundException leaves SWING_AVAILABLE
            // false, and the TextField editor is used.
            Class.forName("javax.swing.JEditorPane");
            SWING_AVAILABLE = true;
        }
        catch (Exception e)
        {
            System.out.println("JEditorPane not supported");
            // Swing not available
        }
    }
}
