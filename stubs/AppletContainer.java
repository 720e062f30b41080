/*
 * EXAMPLE APPLET CONTAINER. No browser that runs applets can be had here, so this short example does the
 * container's part and no more: it reads the applet's parameters and size from a page, hands them and the
 * page's address (the document base) to the applet through AppletStub/AppletContext, and shows the applet
 * in a window.
 *
 * Start (after mvn compile, with the stand-in controller serving the page):
 *   java -cp target/classes stubs/AppletContainer.java http://127.0.0.1:8080/webvisu.htm
 */

import _3S.CoDeSys.WebVisu.WebVisu;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletContainer implements AppletStub, AppletContext
{
    private final URL page;
    private final Map<String, String> parameters = new HashMap<>();
    private final Applet applet;
    private final Frame frame = new Frame("WebVisu");

    AppletContainer(URL page, String html, Applet applet)
    {
        this.page = page;
        this.applet = applet;
        Matcher m = Pattern.compile("<param\\s+name\\s*=\\s*\"([^\"]*)\"\\s+value\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE).matcher(html);
        while (m.find())
            parameters.put(m.group(1).toUpperCase(), m.group(2));
        int width = size(html, "width", 800), height = size(html, "height", 600);
        applet.setStub(this);
        applet.setBounds(0, 0, width, height);
        frame.setLayout(null);
        frame.add(applet);
        frame.setSize(width, height);
        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    private static int size(String html, String name, int fallback)
    {
        Matcher m = Pattern.compile("<applet[^>]*\\s" + name + "\\s*=\\s*\"?(\\d+)", Pattern.CASE_INSENSITIVE).matcher(html);
        return m.find() ? Integer.parseInt(m.group(1)) : fallback;
    }

    public static void main(String[] args) throws Exception
    {
        URL page = new URL(args[0]);
        String html;
        try (InputStream in = page.openStream())
        {
            html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        AppletContainer container = new AppletContainer(page, html, new WebVisu());
        container.applet.init();
        container.frame.setVisible(true);
        container.applet.start();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() { return page; }
    public String getParameter(String name) { return parameters.get(name.toUpperCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { System.out.println("showDocument " + url); }
    public void showDocument(URL url, String target) { showDocument(url); }
    public void showStatus(String status) { frame.setTitle("WebVisu - " + status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
