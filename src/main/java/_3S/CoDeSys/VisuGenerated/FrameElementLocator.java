/*
 * Looks up the IFrameElementBase that belongs to a given ComponentId.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;

public interface FrameElementLocator
{
	IFrameElementBase findFrameElement(ComponentId p_Id);
}
