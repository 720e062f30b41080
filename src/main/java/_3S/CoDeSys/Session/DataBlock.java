package _3S.CoDeSys.Session;

/**
 * The payload bytes of a request; null stands for no payload.
 */
public class DataBlock
{
    private final byte[] bytes;

    public DataBlock(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public boolean hasData()
    {
        return bytes != null && bytes.length > 0;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
