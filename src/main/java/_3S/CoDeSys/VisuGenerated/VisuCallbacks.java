/*
 * Declares the operations that attach to a visualisation, read and write values through an opaque
 * info object, look entries up and bind them.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;

/**
 * Callbacks used by generated visualization code.
 */
public interface VisuCallbacks {

    void attach(VisualisationProvider visualisation, VisuRuntimeContext createArguments);

    Object getValue(int value);

    Object lookup(Object visuInfo, int accessFlags, int size, ComponentId identifier, String name);

    void bindVisualization(IVisualisationIEC visu, Object visuInfo, VisuEntries entries);

    void setValue(Object visuInfo, int accessFlags, Object value);
}
