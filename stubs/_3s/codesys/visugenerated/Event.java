package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;

/**
 * STAND-IN (see AssemblyAccess): the struct VisuStructEvent, one event posted by the client. Mouse
 * events carry the position as x in the high and y in the low 16 bits of the first parameter.
 */
final class Event implements IVisuStructEvent
{
    static final int MOUSE_DOWN = 2;
    static final int MOUSE_UP = 4;
    static final int MOUSE_MOVE = 16;

    final long tag;
    final long param1;
    final long param2;
    final long clientId;
    final StructRectangle area;
    final short[] payload;

    Event(long tag, long param1, long param2, long clientId, StructRectangle area, short[] payload)
    {
        this.tag = tag;
        this.param1 = param1;
        this.param2 = param2;
        this.clientId = clientId;
        this.area = area;
        this.payload = payload;
    }

    boolean isMouse()
    {
        return MOUSE_DOWN == tag || MOUSE_UP == tag || MOUSE_MOVE == tag;
    }

    int x()
    {
        return (int)((param1 >>> 16) & 0xFFFF);
    }

    int y()
    {
        return (int)(param1 & 0xFFFF);
    }

    /**
     * The event as a dialog or a frame's visualization gets it: a mouse position moved by dx, dy.
     */
    Event moved(int dx, int dy)
    {
        if (!isMouse())
            return this;
        return new Event(tag, ((long)((x() + dx) & 0xFFFF) << 16) | ((y() + dy) & 0xFFFF), param2, clientId, area, payload);
    }
}
