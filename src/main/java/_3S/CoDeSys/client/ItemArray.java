package _3S.CoDeSys.client;

import _3S.CoDeSys.Session.ResponseData;
import _3S.CoDeSys.WebVisu.paint.Drawable;
import _3S.CoDeSys.core.exceptions.ProtocolException;
import drawing.CommandDecoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

/**
 * The paint commands of one answer, in the order they are drawn.
 */
public class ItemArray
{
    private static final CommandDecoder decoder = new CommandDecoder();

    private final Drawable[] items;

    public ItemArray(Drawable[] items)
    {
        this.items = items;
    }

    public Drawable[] getItems()
    {
        return items;
    }

    public int getItemCount()
    {
        return items.length;
    }

    /**
     * Decodes the paint records of an answer; no answer gives no commands.
     */
    public static ItemArray decode(ResponseData response)
    {
        if (null == response || null == response.getPaintData())
            return new ItemArray(new Drawable[0]);
        byte[] data = response.getPaintData();
        boolean bigEndian = !response.isIntelOrder();
        ByteBuffer lengths = ByteBuffer.wrap(data).order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        Vector<Drawable> items = new Vector<Drawable>();
        // Each record is [int32 length, header included][int32 command][payload].
        int offset = 0;
        while (items.size() < response.getCommandCount() && offset + 8 <= data.length)
        {
            int length = lengths.getInt(offset);
            if (length < 8 || offset + length > data.length)
                throw new ProtocolException("Paint record at " + offset + " has the bad length " + length);
            items.add(decoder.decode(data, bigEndian, offset));
            offset += length;
        }
        return new ItemArray(items.toArray(new Drawable[0]));
    }
}
