package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

/**
 * Queue for visualization events.
 */
public interface IEventQueue
{

	/**
	 * Creates and queues an event
	 * @param nEventTag Identification of the event
	 * @param hSender Sender descriptor
	 * @param hArgument Argument descriptor
	 * @param slot Slot for the execution
	 * @param rExtent Rectangle defining scope of the event
	 * @param arStruct Data which will be sent with the event
	 * @param nScope Value which will be sent with the event
	 * @param context Service collection
	 */
    public void PostEvent(long nEventTag, long hSender, long hArgument, long slot, IVisuStructSimpleRectangle rExtent, short[] arStruct, int nScope, IGlobalContext context);

}
