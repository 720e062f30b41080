package _3S.CoDeSys;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in controller (stubs/ControllerStandIn.java) on a free loopback port; it ends with
 * the test's JVM.
 */
public final class StandInController
{
    private StandInController()
    {
    }

    /**
     * @return the port it listens on, once it does
     */
    public static int start(String... arguments) throws IOException, InterruptedException
    {
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "stubs/ControllerStandIn.java", String.valueOf(port)));
        command.addAll(List.of(arguments));
        Process standIn = new ProcessBuilder(command).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::destroy));
        for (int i = 0; i < 600; i++)
        {
            try (Socket s = new Socket("127.0.0.1", port))
            {
                return port;
            }
            catch (IOException e)
            {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("The stand-in controller did not start on port " + port);
    }
}
