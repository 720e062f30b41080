package _3S.CoDeSys.visualization;

import _3S.CoDeSys.A.Tree.NodeHolder;
import _3S.CoDeSys.Elements.VisualElemContainer;
import Common.Geometry.ComponentSize;

/**
 * Node holder that also exposes a visual element container and its size.
 */
public interface ElementHandle extends NodeHolder {
    VisualElemContainer getVisual();

    ComponentSize getSize();
}
