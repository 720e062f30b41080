/*
 * Shared constants; the private constructor leaves the class holding only these static values.
 */
package _3S.CoDeSys.WebVisu.util;

public final class ProtocolConstants
{
    /**
     * Bit pattern 1 is the smallest positive subnormal double, equal to Double.MIN_VALUE (about
     * 4.9e-324).
     */
    public static final double SMALLEST_DOUBLE =
                                     Double.longBitsToDouble(0x0000000000000001);
    
    public static final String EMPTY = "";

    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;
    
    public static final short FLAG_1 = 1;
    public static final short FLAG_2 = 2;
    public static final short FLAG_4 = 4;
    public static final short FLAG_8 = 8;
    
    public static final short NO_FLAGS = 0;
    public static final short OPTION_1 = 1;
    public static final short OPTION_2 = 2;
    public static final short NO_OPTIONS = 0;
    public static final short OPTION_4 = 4;
    public static final short OPTION_8 = 8;
    public static final short OPTION_32 = 32;
    public static final short OPTION_64 = 64;

    /**
     * Standard Java charset name for ISO Latin-1.
     */
    public static final String CHARSET_LATIN1 = "ISO-8859-1"; /*Character set ISO Latin-1*/

    private ProtocolConstants()
    {
        // constants only, not instantiable
    }

}
