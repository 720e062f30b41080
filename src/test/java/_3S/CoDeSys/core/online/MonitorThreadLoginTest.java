package _3S.CoDeSys.core.online;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import _3S.CoDeSys.StandInController;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.online.UrlOnlineService;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * MonitorThread's login against the stand-in controller started with --login, in a JVM of its own:
 * no other monitor thread uses the connection meanwhile.
 */
class MonitorThreadLoginTest
{
    @Test
    void theLoginDialogAsksAgainUntilTheControllerKnowsTheUser() throws Exception
    {
        WebVisuContext.loader = new UrlOnlineService(new WebVisu(), new URL("http://127.0.0.1:"
                + StandInController.start("--login", "operator") + "/WebVisuV3.bin"));
        WebVisuContext.settings = new WatchManagerTest.Settings();
        WebVisuContext.renderer = WatchManagerTest.project(WatchManagerTest.DATA_ID);
        FutureTask<MonitorThread> monitor = new FutureTask<MonitorThread>(MonitorThread::new);
        new Thread(monitor).start();
        answerLogin("guest");
        answerLogin("operator");
        assertTrue(monitor.get(20, TimeUnit.SECONDS).isLoggedIn());
    }

    /** Waits for the login dialog, enters the user, presses Login and waits until it closes. */
    private static void answerLogin(String user) throws Exception
    {
        for (int i = 0; i < 100; i++, Thread.sleep(100))
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && "Login required".equals(((JDialog) window).getTitle()))
                {
                    EventQueue.invokeAndWait(() -> {
                        ((JTextField) find(window, JTextField.class, "")).setText(user);
                        ((JButton) find(window, JButton.class, "Login")).doClick();
                    });
                    StandInController.await(() -> !window.isShowing());
                    return;
                }
        fail("no login dialog");
    }

    /** The first component of the class (not of a subclass: the password field is a JTextField) in the tree, a button by its text. */
    private static Component find(Container parent, Class<?> type, String text)
    {
        for (Component child : parent.getComponents())
        {
            if (type == child.getClass() && (!(child instanceof JButton) || text.equals(((JButton) child).getText())))
                return child;
            Component found = child instanceof Container ? find((Container) child, type, text) : null;
            if (null != found)
                return found;
        }
        return null;
    }
}
