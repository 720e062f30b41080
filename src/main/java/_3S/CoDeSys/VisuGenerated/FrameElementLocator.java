package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.VisuGenerated.VisuCommon.ComponentId;

/**
 * Looks up a frame element by component id.
 */
public interface FrameElementLocator
{
	IFrameElementBase findFrameElement(ComponentId p_Id);
}
