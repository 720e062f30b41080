package _3S.CoDeSys.Session;

/**
 * The paint data of one answer: the number of paint commands, their records and the byte order
 * (intel order is little endian).
 */
public class ResponseData
{
    private final int commandCount;
    private final byte[] paintData;
    private final boolean intelOrder;

    public ResponseData(int commandCount, byte[] paintData, boolean intelOrder)
    {
        this.commandCount = commandCount;
        this.paintData = paintData;
        this.intelOrder = intelOrder;
    }

    public int getCommandCount()
    {
        return commandCount;
    }

    public byte[] getPaintData()
    {
        return paintData;
    }

    public boolean isIntelOrder()
    {
        return intelOrder;
    }
}
