package _3S.CoDeSys.client;

/**
 * The payload of the initial request (tag 1048576).
 */
public class VisuMessage
{
    private final byte[] bytes;

    private VisuMessage(byte[] bytes)
    {
        this.bytes = bytes;
    }

    /**
     * A message without content.
     */
    public static VisuMessage empty()
    {
        return new VisuMessage(new byte[0]);
    }

    public byte[] toBytes()
    {
        return bytes.clone();
    }
}
