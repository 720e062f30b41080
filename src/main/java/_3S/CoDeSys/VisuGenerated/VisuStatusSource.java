package _3S.CoDeSys.VisuGenerated;

/**
 * Interface for objects that can dispatch status messages.
 */


public interface VisuStatusSource extends ExpressionValue
{
	/**
	 * Status sources report readiness, dispatch status and carry a timestamp and a source name.
	 */
	public boolean isReady();
	/**
	 * Sends the content and text for one column, with a timestamp and an error message.
	 */
	public void dispatch(long columnID, Object content, String text, boolean resetHint, long timestamp, String errorMsg);
	public long getTimestamp();
	public String getSourceName();	
}
