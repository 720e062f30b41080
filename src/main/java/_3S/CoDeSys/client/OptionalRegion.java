package _3S.CoDeSys.client;

import java.awt.Rectangle;

/**
 * A region that may be unset: while set, the canvas asks for the whole visualization in it.
 */
public class OptionalRegion
{
    private Rectangle region;

    public synchronized void setRegion(Rectangle region)
    {
        this.region = region;
    }

    public synchronized Rectangle getRegion()
    {
        return region;
    }

    public synchronized boolean isValid()
    {
        return region != null;
    }

    public synchronized void clear()
    {
        region = null;
    }
}
