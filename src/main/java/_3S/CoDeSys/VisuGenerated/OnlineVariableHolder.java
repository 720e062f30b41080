/*
 * Exposes an IVisuOnlineVariable together with start and stop calls.
 */
package _3S.CoDeSys.VisuGenerated;

public interface OnlineVariableHolder
{
	IVisuOnlineVariable getOnlineVariable();

	void start();

	void stop();
}
