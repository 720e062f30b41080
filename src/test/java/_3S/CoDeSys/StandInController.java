package _3S.CoDeSys;

import static org.junit.jupiter.api.Assertions.assertTrue;

import _3S.CoDeSys.Session.VisuRequest;
import _3S.CoDeSys.Session.Online.VisualizationBase;
import _3S.CoDeSys.WebVisu.ConnectionSettings;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.WebVisu.util.ClientIdentity;
import _3S.CoDeSys.client.ItemArray;
import _3S.CoDeSys.online.UrlOnlineService;
import _3S.CoDeSys.visualization.Context;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /**
     * Client mode against a stand-in controller started for it, which serves the project and its
     * variables: the project is loaded and monitoring started (the canvas says so after its first
     * full paint). The settings name the start visualization PLC_VISU, the application and a period
     * of 200 ms.
     */
    public static VisualizationBase launchClient() throws Exception
    {
        WebVisuContext.loader = new UrlOnlineService(new WebVisu(), new URL("http://127.0.0.1:" + start() + "/WebVisuV3.bin"));
        WebVisuContext.settings = (ConnectionSettings)Proxy.newProxyInstance(ConnectionSettings.class.getClassLoader(),
                new Class<?>[] { ConnectionSettings.class }, (p, m, a) -> switch (m.getName())
                {
                    case "getUser" -> "PLC_VISU";
                    case "getPassword" -> "Application";
                    case "getPort" -> 200;
                    // the client's version, which the alarm manager asks for
                    case "getVersion" -> "3.5.2.0";
                    default -> m.getReturnType().isPrimitive() ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
                });
        VisualizationBase connection = new VisualizationBase();
        connection.initialize("Application", null);
        connection.step();
        WebVisuContext.renderer.update();
        return connection;
    }

    /** Sends after the time the online state keeps between two paints; a request without tag only asks for paint data. */
    public static ItemArray send(VisualizationBase connection, VisuRequest request)
    {
        try
        {
            Thread.sleep(60);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        if (null == request.tag)
            request.tag = new ClientIdentity(0);
        return connection.sendRequest(request);
    }

    /** The texts the paint commands draw. */
    public static List<String> texts(ItemArray paint)
    {
        List<String> texts = new ArrayList<String>();
        for (Drawable d : paint.getItems())
        {
            String s = d.toString();
            if (s.startsWith("DrawTextCommand: "))
                texts.add(s.substring("DrawTextCommand: ".length(), s.lastIndexOf(", Alignment")));
        }
        return texts;
    }

    /** Paints until the texts fulfil the condition (at most the given times) and asserts that they do. */
    public static List<String> paintUntil(VisualizationBase connection, int times, Predicate<List<String>> condition)
    {
        List<String> texts = texts(send(connection, new VisuRequest()));
        for (int i = 1; i < times && !condition.test(texts); i++)
            texts = texts(send(connection, new VisuRequest()));
        assertTrue(condition.test(texts), texts.toString());
        return texts;
    }

    /**
     * A variable of the stand-in's area 1, as the Var element of a variable list declares it (only
     * VarList makes them).
     */
    public static Context variable(String name, String javaType, String iecType, int offset, int size) throws Exception
    {
        Constructor<Context> make = Context.class.getDeclaredConstructor(String.class, String.class, String.class, boolean.class);
        make.setAccessible(true);
        Context variable = make.newInstance(name, javaType, iecType, false);
        new ResourceLoader(variable).parse(new StringReader("<Var><IAbsoluteAddressInfo Size=\"" + size
                + "\" Area=\"1\" Offset=\"" + offset + "\" BitOffset=\"255\"/></Var>"));
        return variable;
    }

    /**
     * Waits up to 5 s for the monitor thread to bring the condition about.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }
}
