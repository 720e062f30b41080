/*
 * STAND-IN for the automated test harness that the client loads by name when AUTOTESTWEBSERVERPORT is set.
 * The real harness is an outside program and is not rebuilt here: this plain stand-in listens on that port
 * on 127.0.0.1 and drives the panel it was handed with the input it receives, one command per line:
 *   click X Y | press X Y | release X Y | move X Y | type TEXT | key KEYCODE
 * and answers each line with "ok" (or "error ..." for a line it can't read).
 *
 * Build beside the client: javac -cp target/classes -d target/stubs stubs/_3S/CoDeSys/TestDrvWebVisualization/TestDriver.java
 */
package _3S.CoDeSys.TestDrvWebVisualization;

import _3S.CoDeSys.WebVisu.ITestDriver;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TestDriver implements ITestDriver
{
    private Component panel;

    @Override
    public void start(int port, Panel panel)
    {
        this.panel = panel;
        Thread listener = new Thread(() -> listen(port), "TestDriver");
        listener.setDaemon(true);
        listener.start();
    }

    private void listen(int port)
    {
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress()))
        {
            while (true)
            {
                try (Socket client = server.accept();
                     BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                     PrintWriter out = new PrintWriter(client.getOutputStream(), true))
                {
                    for (String line; null != (line = in.readLine()); )
                        out.println(execute(line.trim()));
                }
            }
        }
        catch (IOException e)
        {
            System.err.println("TestDriver: " + e);
        }
    }

    private String execute(String line)
    {
        String[] words = line.split(" ", 2);
        try
        {
            switch (words[0])
            {
                case "click":
                    mouse(MouseEvent.MOUSE_PRESSED, words[1]);
                    mouse(MouseEvent.MOUSE_RELEASED, words[1]);
                    break;
                case "press":
                    mouse(MouseEvent.MOUSE_PRESSED, words[1]);
                    break;
                case "release":
                    mouse(MouseEvent.MOUSE_RELEASED, words[1]);
                    break;
                case "move":
                    mouse(MouseEvent.MOUSE_MOVED, words[1]);
                    break;
                case "type":
                    for (char c : words[1].toCharArray())
                        post(new KeyEvent(panel, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
                    break;
                case "key":
                    int code = Integer.parseInt(words[1]);
                    post(new KeyEvent(panel, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
                    post(new KeyEvent(panel, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
                    break;
                default:
                    return "error unknown command " + words[0];
            }
            return "ok";
        }
        catch (RuntimeException e)
        {
            return "error " + e;
        }
    }

    private void mouse(int id, String position)
    {
        String[] xy = position.trim().split("\\s+");
        int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        int modifiers = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        post(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers,
                Integer.parseInt(xy[0]), Integer.parseInt(xy[1]), 1, false, button));
    }

    private void post(java.awt.AWTEvent event)
    {
        try
        {
            EventQueue.invokeAndWait(() -> panel.dispatchEvent(event));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }
}
