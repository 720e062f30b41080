package _3S.CoDeSys.Runtime.Config;

import _3S.CoDeSys.core.online.ProjectSession;
import _3S.CoDeSys.core.online.ReaderCursor;
import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.core.online.Slot;
import _3S.CoDeSys.core.online.TypedReader;
import _3S.CoDeSys.core.online.TypedWriter;
import app.encoding.TextEncoder;

import java.io.IOException;

/**
 * Asks the controller for a value of its configuration (a component's setting, e.g. the startup
 * language of the dynamic texts) through its configuration service.
 */
public class VisuClient
{
    /** The configuration service: its group and the id of the query. */
    public static final int SERVICE_GROUP = 0x21;
    public static final int SERVICE_QUERY = 1;
    /** Request tags: the component and the key, each Latin-1 followed by NUL. */
    public static final int TAG_COMPONENT = 0x01;
    public static final int TAG_KEY = 0x02;
    /** Reply tags: the result (0 found) and the value, Latin-1 followed by NUL. */
    public static final int TAG_RESULT = 0x01;
    public static final int TAG_VALUE = 0x02;

    private final RemoteFile service;

    public VisuClient(RemoteFile service)
    {
        this.service = service;
    }

    /**
     * The value of the setting, or null when the controller has none or can't be asked.
     */
    public String queryStringValue(String component, String key)
    {
        try
        {
            TextEncoder latin1 = new TextEncoder("", 1);
            ProjectSession session = service.open(SERVICE_GROUP, SERVICE_QUERY, 2);
            write(session.openChild(TAG_COMPONENT, Slot.zero()), component, latin1);
            write(session.openChild(TAG_KEY, Slot.zero()), key, latin1);
            ReaderCursor tags = session.openProject().openReader();
            int result = -1;
            String value = null;
            while (tags.advance())
            {
                TypedReader tag = tags.getCurrent();
                int id = tag.readTag();
                if (id == TAG_RESULT)
                    result = tag.readInt();
                else if (id == TAG_VALUE)
                    value = tag.readString(latin1);
            }
            return result == 0 ? value : null;
        }
        catch (IOException e)
        {
            return null;
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    private static void write(TypedWriter tag, String value, TextEncoder encoding) throws IOException
    {
        tag.writeString(value, encoding);
        tag.writeChar((byte) 0);
    }
}
