package _3S.CoDeSys.visualization;

import app.core.ComponentId;

/**
 * Interface that updates from a version, component id and two flags, and returns dialogs and
 * visualizations.
 */
public interface VisualizationCollector {
    void updateFrom(int version, ComponentId vizId, boolean allowService, boolean isProxy);

    TypedIndexSource[] getDialogs();

    TypedIndexSource[] getVisualizations();
}
