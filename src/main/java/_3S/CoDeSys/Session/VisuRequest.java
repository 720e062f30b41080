package _3S.CoDeSys.Session;

import _3S.CoDeSys.WebVisu.util.ClientIdentity;

import java.awt.Rectangle;

/**
 * One event for the visualization: the tag tells its kind (2/4/16 mouse, 128/256/257 keys, 512 edit
 * result, 513 tooltip, 516 client size, 1048576 initial request), the parameters and payload its data.
 */
public class VisuRequest
{
    public ClientIdentity tag;
    public ClientIdentity param1 = new ClientIdentity(0);
    public ClientIdentity param2 = new ClientIdentity(0);
    public ClientIdentity clientId = new ClientIdentity(0);
    public Rectangle area;
    public DataBlock payload = new DataBlock(null);

    @Override
    public String toString()
    {
        return "VisuRequest " + tag.getValue() + " (" + param1.getValue() + ", " + param2.getValue() + ")";
    }
}
