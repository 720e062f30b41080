package _3S.CoDeSys.visualization;

import Common.ComponentId;

/**
 * Collects the inputs and outputs of a visualization, identified by version and component id.
 */
public interface VisualizationCollector {
    void collect(int version, ComponentId vizId, boolean allowService, boolean isProxy);

    TypedIndexSource[] getInputs();

    TypedIndexSource[] getOutputs();
}
