/*
 * Answers visualization lookups against the project registry, which it fetches from the current
 * renderer on first use and then caches. Results come back through Holder out-parameters, and the
 * boolean return tells whether anything was found.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.WebVisu.WebVisuContext;
import app.core.ComponentId;
import app.text.Holder;

public final class VisualizationLookupImpl implements VisualizationLookup {

    private VisualizationRegistry collector;

    private VisualizationRegistry getCollector() {
        if (null == collector)
            collector = ((WebVisuProject)WebVisuContext.renderer).getRegistry();
        
        return collector;
    }

    @Override
    public boolean findVisualization(String name, int projectHandle, 
                                     Holder<Integer> handleHolder, Holder<ComponentId> visualObjectIdHolder) {
        
        ElementRef entry = getCollector().findByName(name, projectHandle);
        // On a miss both holders keep whatever values they held before.
        if (null == entry)
            return false;

        handleHolder.value = entry.getProjectHandle();
        visualObjectIdHolder.value = entry.getVisualObjectId();
        return true;
    }

    @Override
    public boolean findVisualizationByGuid(String name, int projectHandle, ComponentId guid,
            Holder<Integer> handleHolder, Holder<ComponentId> visualObjectIdHolder) {
        // Resolves by name and project handle only, the same way findVisualization does.
        return findVisualization(name, projectHandle, handleHolder, visualObjectIdHolder);
    }

    @Override
    public String describeVisualization(int projectHandle, ComponentId visualObjectId, 
                                        int visualizationHandle, ComponentId visualizationId) {
        // Needs an entry to exist for this project handle and id; the last two arguments play no
        // part.
        ElementRef entry = getCollector().findByGuid(projectHandle, visualObjectId);
        return entry.describe(((WebVisuProject)WebVisuContext.renderer).getNamespaces());            
    }
}
