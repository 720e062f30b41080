/*
 * Holds a start and an end long that are fixed at construction; nothing checks that min is at most
 * max.
 */
package _3S.CoDeSys.core.types;

public final class LongRange {
    private long start;
    private long end;
    
    public LongRange(long min, long max)
    {
        start = min;
        end = max;
    }

    public long getStart() {
        return start;
    }
    
    public long getEnd() {
        return end;
    }
    
}
