package _3S.CoDeSys.WebVisu;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Project files as the web server serves them: gzip, then AES/CFB8 with the loader's own key and IV,
 * the file format ResourceLoader.loadResource reads.
 */
public final class ResourceFiles
{
    private ResourceFiles()
    {
    }

    public static byte[] encode(String xml) throws Exception
    {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped))
        {
            gz.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        Cipher c = Cipher.getInstance("AES/CFB8/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(field("key"), "AES"), new IvParameterSpec(field("iv")));
        return c.doFinal(zipped.toByteArray());
    }

    /**
     * A file of stubs/www as the stand-in controller serves it: a project file X.cwv encoded from
     * X.cwv.xml, any other file (a text list) as it is.
     */
    public static byte[] serve(String name) throws Exception
    {
        Path file = Path.of("stubs", "www", name);
        return name.endsWith(".cwv") ? encode(Files.readString(Path.of(file + ".xml"))) : Files.readAllBytes(file);
    }

    private static byte[] field(String name) throws Exception
    {
        Field f = ResourceLoader.class.getDeclaredField(name);
        f.setAccessible(true);
        return (byte[])f.get(null);
    }
}
