package _3S.CoDeSys.WebVisu;

/**
 * Interface responsible for dispatching an action.
 */
public interface Dispatcher
{
	/**
	 * Takes triggerCave as its only input; WebVisuContext.sink holds the shared instance.
	 */
	public void dispatch (int triggerCave);
}
