/*
 * Wraps an int identity and orders it so that positive values sort below negative ones, then turns
 * it into bytes or an unsigned long. isLessThan holds the ordering; isLessOrEqual adds equality to
 * it, and isGreaterThan and isGreaterOrEqual negate those two. toUnsignedLong maps the value into
 * the range given by minUnsigned and maxUnsigned.
 */
package _3S.CoDeSys.WebVisu.util;

public final class ClientIdentity
{

    private int value = 0;

    // . Constructors  .......................................................
    public ClientIdentity(int value)
    {
        this.value = value;
    }

    // . Other Methods   .....................................................
    public int getValue()
    {
        return this.value;
    }

    /**
     * Evaluate <b>IDENTITY &le; identity</b> where
     * <b>0x7fffffff &le; 0x80000000.</b>
     */
    public boolean isLessOrEqual(ClientIdentity identity)
    {
        return this.value == identity.value || isLessThan(identity);
    }

    /**
     * Evaluate <b>IDENTITY &lt; identity</b> where
     * <b>0x7fffffff &lt; 0x80000000.</b>
     */
    public boolean isLessThan(ClientIdentity identity)
    {
        // Values of the same sign keep their signed order. Among negatives this matches their
        // unsigned order, e.g. -2 (0xfffffffe) < -1 (0xffffffff).
        if (this.value >= 0 && identity.value >= 0)
        {
            return this.value < identity.value;
        }

        if (this.value <= 0 && identity.value <= 0)
        {
            return this.value < identity.value;
        }

        // A positive value is below any negative one, so 0x7fffffff < 0x80000000. The opposite
        // mixed case falls through to false.
        if (this.value > 0 && identity.value < 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Evaluate <b>IDENTITY &gt; identity</b> where
     * <b>0x7fffffff &lt; 0x80000000.</b>
     */
    public boolean isGreaterThan(ClientIdentity identity)
    {
        return !isLessOrEqual(identity);
    }

    /**
     * Evaluate <b>IDENTITY &ge; identity</b> where
     * <b>0x7fffffff &lt; 0x80000000.</b>
     */
    public boolean isGreaterOrEqual(ClientIdentity identity)
    {
        return !isLessThan(identity);
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public byte[] toLittleEndianBytes()
    {
        byte[] b = new byte[4];
        // Low byte first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        b[0] = (byte)value;
        b[1] = (byte)(value >> 8);
        b[2] = (byte)(value >> 16);
        b[3] = (byte)(value >> 24);
        return b;
    }

    public byte[] toBytes(boolean bigEndian)
    {
        byte[] b = new byte[4];
        int i = value;
        // The bytes below are taken low byte first from i, so the order in the result depends only
        // on whether i went through ByteSwap.swapInt.
        if (!bigEndian)
        {
            i = _3S.CoDeSys.online.transport.ByteSwap.swapInt(value);
        }
        b[0] = (byte)i;
        b[1] = (byte)(i >> 8);
        b[2] = (byte)(i >> 16);
        b[3] =(byte)(i >> 24);
        return b;
    }

    public byte[] toShortBytes(boolean bigEndian)
    {
        byte[] b = new byte[2];
        // Only the low 16 bits are kept: 0x12345 becomes 0x2345.
        short s = (short)value;
        if (!bigEndian)
        {
            s = _3S.CoDeSys.online.transport.ByteSwap.swapShort(s);
        }
        b[0] = (byte)s;
        b[1] = (byte)(s >> 8);
        return b;
    }

    public static long minUnsigned ()
    {
        return 0;
    }

    public static long maxUnsigned ()
    {
        return 0xffffffffL;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return Integer.toString(this.value);
    }

    public long toUnsignedLong()
    {
        // Negative values gain 2^32 in long arithmetic: -1 gives 0xffffffffL - 1 + 1 = 4294967295,
        // which is the maxUnsigned bound.
        return (long) (value >= 0 ? value : 0xffffffffL + value + 1);
    }
}
