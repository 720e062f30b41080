package _3S.CoDeSys.online.transport;

/**
 * Reverses the byte order of primitive values, e.g. swapShort(0x1234) gives 0x3412.
 */
public final class ByteSwap {

    private ByteSwap() {
    }

    public static short swapShort(short aValue) {
        return Short.reverseBytes(aValue);
    }

    public static int swapInt(int aValue) {
        return Integer.reverseBytes(aValue);
    }

    public static long swapLong(long aValue) {
        return Long.reverseBytes(aValue);
    }
}
