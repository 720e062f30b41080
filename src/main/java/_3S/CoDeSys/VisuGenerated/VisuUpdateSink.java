/*
 * Offers two render calls. The full one takes client, owner, visualization, message manager, data
 * buffer, type and flags, and the simple one takes an event source, timestamp and handle. A
 * timestamp and source name can also be read, and VisuDataUpdater adds updateVisual on top.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;
import _3S.CoDeSys.core.types.IecType;

/**
 * Holds the methods used to render and update corresponding instances.
  */
public interface VisuUpdateSink
{
	public abstract void renderVisual(ComponentId clientID, long rootObject, Object visuInst, String ownerName, IVisualisationIEC pIntelli, IVisuMessageManager messageManager, IVisualizationData rvBuffer, long dtType, IecType nError, boolean bool, boolean bool2, String strName); 

    public void renderSimple(ComponentId eventSource, long timeStamp, Object messageManager, String strName, boolean nError, long nEventSourceHandle, String nForwardVisuIndex);

	public abstract long getTimestamp(); 

    public abstract String getSourceName(); 
}
