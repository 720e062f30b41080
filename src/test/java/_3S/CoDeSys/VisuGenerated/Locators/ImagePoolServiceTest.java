package _3S.CoDeSys.VisuGenerated.Locators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import _3S.CoDeSys.WebVisu.WebVisu;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.drawing.imagepool.ApplicationRegistry;
import _3S.CoDeSys.visu.VisuResolver;
import app.graphics.Size;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * The visualisation's resource service finds images in the image pool of the stand-in's project
 * (stubs/www: Gear is a 48 x 48 bitmap).
 */
class ImagePoolServiceTest
{
    @Test
    void aPoolImageIsFoundWithItsSizeAndAnUnknownOneIsNot() throws Exception
    {
        WebVisu visu = new WebVisu();
        visu.setStandalone(true);
        visu.setFileName("WebVisuV3.bin");
        RemoteFile files = (RemoteFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { RemoteFile.class },
                (p, m, a) -> "openStream".equals(m.getName()) ? new FileInputStream("stubs/www/" + a[0].toString().toLowerCase()) : null);
        ApplicationRegistry.getInstance().loadCollection(visu, files);

        VisuService images = ServiceRegistry.getVisuService();
        VisuResolver gear = images.lookupVisu("Images.Gear");
        Size size = gear.resolveVisu("Images.Gear");
        assertEquals(48, size.getWidth());
        assertEquals(48, size.getHeight());
        assertNull(images.lookupVisu("Nothing"));
    }
}
