/*
 * Font style flags as single bit values, looked up by exact value through a lazily built static
 * map, so combined bits have no entry.
 */
package _3S.CoDeSys.alarm;

import java.util.HashMap;

public enum FontStyle
{
    Italic(1<<0), Bold(1<<1), Underline(1<<2), StrikeOut(1<<3);

    private int value;

    private static HashMap<Integer, FontStyle> lookup;

    private synchronized static HashMap<Integer, FontStyle> getLookup()
    {
        if (lookup == null) {
            lookup = new HashMap<Integer, FontStyle>();
        }

        return lookup;
    }

    private FontStyle(int value)
    {
        this.value = value;
        // Static fields are not yet set while the constants are built, so registration goes
        // through the lazy getter.
        getLookup().put(value, this);
    }

    public int getValue()
    {
        return this.value;
    }

    public static FontStyle fromValue(int value)
    {
        return getLookup().get(value);
    }
}
