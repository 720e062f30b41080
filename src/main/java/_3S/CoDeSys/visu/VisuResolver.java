package _3S.CoDeSys.visu;

import _3S.CoDeSys.core.Nodes.NodeHolder;
import app.graphics.Size;

/**
 * Resolves a named resource of a visualization (an image, a font) to its size; it is held by a
 * tree node.
 */
public interface VisuResolver extends NodeHolder
{
	/**
	 * Size of the named resource.
	 */
	Size resolveVisu(String name);
}
