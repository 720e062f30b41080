/*
 * Integer constants for four levels, numbered 0 to 3, and eight modes, numbered 0 to 7; the
 * private constructor keeps the class from being instantiated.
 */
package _3S.CoDeSys.visualization;

public final class Constants {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;

    private Constants() {
    }
}
