/*
 * Accepts events either as a lookup or as element parameters with a descendant count and caller,
 * returning an int.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.visualization.VisualizationLookup;

public interface VisuEventSink
{
	public abstract void handleEvent(VisualizationLookup rehEvent); 

	public abstract int dispatchEvent(ElementDescriptor pEventParameters, int nDescendants, ComponentId pCaller); 
}
