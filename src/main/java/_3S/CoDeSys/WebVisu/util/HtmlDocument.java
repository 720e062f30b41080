package _3S.CoDeSys.WebVisu.util;

import java.awt.Component;
import java.net.URL;

/**
 * If javax.swing classes are available this is backed by a JEditorPane otherwise
 * by a TextField.
 *
 */
public interface HtmlDocument
{
    /**
     * Toggles the editable state.
     */
    public void setEditable(boolean isEditable);

    /**
     * Sets the content with the given content type.
     */
    public void setContent(String type, String content);

    /**
     * Called by client to make the editor fetch content from an URL.
     */
    public void loadUrl(URL url) throws Exception;

    /**
     * Sets text directly on the component.
     */
    public void setText(String text);

    /**
     * Returns the component to be displayed in the client.
     */
    public Component getComponent();

}
