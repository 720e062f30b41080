/*
 * Interface for a node holder that also exposes its visual container and size.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.Nodes.NodeHolder;
import _3S.CoDeSys.elements.VisualContainer;
import app.graphics.Size;

public interface ElementHandle extends NodeHolder {
    VisualContainer getVisual();

    Size getSize();
}
