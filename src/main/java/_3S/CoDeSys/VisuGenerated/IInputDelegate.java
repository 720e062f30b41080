/*
 * Receives input that is forwarded to elements. Mouse move, click, double-click, down and up take
 * client data, a point and a button. Enter and leave take client data and an element id, while
 * capture loss and dialog close take only an id.
 */
package _3S.CoDeSys.VisuGenerated;

/**  This interface offers methods usable by the delegate methods
 */
public interface IInputDelegate
{
	/**
	 * This is the only method here that returns a value: a long looked up for a client and
	 * element.
	 */
	public abstract long GetElementInfo(IVisuStructClientData VisuStructClientData, int nElementID);

	public abstract void ExecuteLooseCapture(int nElementID);

	public abstract void ExecuteDialogClosed(int nDialogID);

	public abstract void ExecuteMouseEnter(IVisuStructClientData VisuStructClientData, int nElementID);

	public abstract void ExecuteMouseLeave(IVisuStructClientData VisuStructClientData, int nElementID);
	
	public abstract void ExecuteMouseMove(IVisuStructClientData VisuStructClientData, IVisuStructPoint pt, int nButton);

	public abstract void ExecuteMouseClick(IVisuStructClientData VisuStructClientData, IVisuStructPoint pt, int nButton);
	
	public abstract void ExecuteMouseDblClick(IVisuStructClientData VisuStructClientData, IVisuStructPoint pt, int nButton);

	public abstract void ExecuteMouseDown   (IVisuStructClientData VisuStructClientData, IVisuStructPoint pt, int nButton);

	public abstract void ExecuteMouseUp     (IVisuStructClientData VisuStructClientData, IVisuStructPoint pt, int nButton);

}
