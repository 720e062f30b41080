/*
 * Int bit values; the combined ones at the end are built from single bits with bitwise or.
 */
package _3S.CoDeSys.WebVisu.util;

public final class ModeFlags 
{
public static final int NONE = 0;
public static final int FLAG_1 = 1;
public static final int FLAG_2 = 2;
public static final int FLAG_4 = 4;
public static final int FLAG_8 = 8;
public static final int FLAG_16 = 16;

public static final int FLAG_128 = 128;
public static final int FLAG_256 = 256;
public static final int FLAG_257 = 257;
public static final int FLAG_512 = 512;
public static final int FLAG_1048576 = 1048576;

/**
 * 1 | 512 = 513, and below, 4 | 512 = 516.
 */
public static final int FLAG_513 = FLAG_1 | FLAG_512;
public static final int FLAG_516 = FLAG_4 | FLAG_512;
}
