package _3S.CoDeSys.online.transport;

/**
 * Converts values assembled in one byte order to the other when swapping is on; otherwise values
 * pass unchanged.
 */
public class ByteOrderConverter {

    private final boolean swap;

    public ByteOrderConverter(boolean aSwap) {
        swap = aSwap;
    }

    public short convertShort(short aValue) {
        return swap ? ByteSwap.swapShort(aValue) : aValue;
    }

    public int convertInt(int aValue) {
        return swap ? ByteSwap.swapInt(aValue) : aValue;
    }

    public long convertLong(long aValue) {
        return swap ? ByteSwap.swapLong(aValue) : aValue;
    }
}
