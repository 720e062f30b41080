/*
 * Binds a visualization by namespace and guid, then yields its handle and element count.
 */
package _3S.CoDeSys.visualization;

import app.core.ComponentId;

public interface VisualizationBinding {

    void bindVisualization(int namespace, ComponentId guid, ComponentId componentId);
    ElementHandle getHandle();
    int getElementCount(VisualizationLookup lookup);
}
