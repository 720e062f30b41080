package _3S.CoDeSys.VisuGenerated;

/**
 * Extends VisuUpdateSink with a rendering call that carries the visualization data.
 */
public interface VisuDataUpdater extends VisuUpdateSink
{
	/**
	 * Like renderSimple, but it also carries the visualization data buffer.
	 */
	public abstract void updateVisual(long timeStamp, Object messageManager, String strName, IVisualizationData rvBuffer, boolean nError, long nEventSourceHandle, String nForwardVisuIndex);
}
