/*
 * Receives trace messages tagged with monitor flags and shows or hides a console.
 */
package _3S.CoDeSys.WebVisu;

public interface TraceSink
{
	/**
	 * Each flag is a distinct bit so masks can combine them, e.g. 1 | 4 gives 5.
	 */
	public final static int MONITOR_NONE = 0;
	public final static int MONITOR_UPDATE_REQUEST = 1;
	public final static int MONITOR_UPDATE_RESPONSE = 2;
	public final static int MONITOR_WRITE_REQUEST = 4;
	
	public void trace (String message, int monitorFlag);
	public void showConsole (boolean show);
}
