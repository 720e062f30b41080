package _3S.CoDeSys.WebVisu;

import static org.junit.jupiter.api.Assertions.*;

import _3S.CoDeSys.core.online.RemoteFile;
import app.protocol.AttributeReader;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;


import org.junit.jupiter.api.Test;

class ResourceLoaderTest
{

    @Test
    void loadsEncryptedGzippedResourceIntoHandler() throws Exception
    {
        byte[] file = ResourceFiles.encode("<?xml version=\"1.0\"?>\n<Res>\n<Item Id=\"7\">hello</Item>\n</Res>\n");
        WebVisuContext.loader = (RemoteFile)Proxy.newProxyInstance(RemoteFile.class.getClassLoader(),
            new Class<?>[] { RemoteFile.class },
            (p, m, a) -> m.getName().equals("openStream") && "res.xml".equals(a[0])
                ? new ByteArrayInputStream(file) : null);
        List<String> events = new ArrayList<String>();
        ElementHandler h = new ElementHandler()
        {
            public void startElement(String n, AttributeReader atts, Stack<ElementHandler> s)
            {
                events.add("<" + n + (atts.size() > 0 ? " " + atts.getNameAt(0) + "=" + atts.getValue("Id") : ""));
            }
            public void characters(char[] ch, int start, int length)
            {
                events.add(new String(ch, start, length));
            }
            public void endElement(String n, Stack<ElementHandler> s)
            {
                events.add("/" + n);
            }
            public void childCompleted(Object child)
            {
            }
        };

        ResourceLoader.clearCache();
        ResourceLoader.loadResource("res.xml", h);

        // the loader joins lines without separators, so no whitespace text arrives
        assertEquals(List.of("<Res", "<Item Id=7", "hello", "/Item", "/Res"), events);
    }
}
