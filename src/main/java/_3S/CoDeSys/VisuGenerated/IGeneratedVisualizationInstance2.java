/*
 * Adds one method returning client data for this instance.
 */
package _3S.CoDeSys.VisuGenerated;

public interface IGeneratedVisualizationInstance2 extends IGeneratedVisualizationInstance
{
	public abstract IVisuStructClientData CreateOrGetClient();
}
