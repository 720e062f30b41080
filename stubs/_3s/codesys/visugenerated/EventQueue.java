package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IEventQueue;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (see AssemblyAccess): the event queue; the posted events wait for the next cyclic call.
 */
final class EventQueue implements IEventQueue
{
    private final List<Event> events = new ArrayList<Event>();

    @Override
    public synchronized void PostEvent(long nEventTag, long hSender, long hArgument, long slot, IVisuStructSimpleRectangle rExtent, short[] arStruct, int nScope, IGlobalContext context)
    {
        short[] payload = null;
        if (null != arStruct)
        {
            payload = new short[Math.min(nScope, arStruct.length)];
            System.arraycopy(arStruct, 0, payload, 0, payload.length);
        }
        events.add(new Event(nEventTag, hSender, hArgument, slot, (StructRectangle)rExtent, payload));
    }

    /**
     * Removes and returns the events posted so far.
     */
    synchronized List<Event> take()
    {
        List<Event> taken = new ArrayList<Event>(events);
        events.clear();
        return taken;
    }
}
