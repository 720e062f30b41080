package _3S.CoDeSys.visualization;

import app.core.ComponentId;
import app.text.Holder;

/**
 * Interface for finding a visualization by GUID and object id or by path with options, returning
 * version and component id through holders, and for describing a version and component pair
 * against defaults.
 */
public interface VisualizationLookup {
    boolean findVisualizationByGuid(String guid, int objectId, ComponentId componentId, Holder<Integer> out_Version, Holder<ComponentId> out_ComponentId);

    boolean findVisualization(String path, int options, Holder<Integer> out_Version, Holder<ComponentId> out_ComponentId);

    String describeVisualization(int inVersion, ComponentId inComponentId, int defaultVersion, ComponentId defaultComponentId);
}
