/*
 * Binds to one visualization entry from the project registry, found by namespace and guid, and
 * names its type node. The visualization file is loaded only on the first getHandle call. The
 * loaded holder and a type node are then linked to each other.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.WebVisu.ResourceLoader;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.exceptions.ExceptionReporter;
import _3S.CoDeSys.core.Nodes.TypedNode;
import app.core.ComponentId;

public final class VisualizationBinder implements VisualizationBinding {

    private ElementRef visualization = null;
    private ElementHandle handle = null;

    @Override
    public void bindVisualization(int namespace, ComponentId guid, ComponentId componentId) {
        WebVisuProject project = (WebVisuProject)WebVisuContext.renderer;
        VisualizationRegistry collector = project.getRegistry();

        // findByGuid matches on namespace and guid only, so no name is needed here.
        this.visualization = collector.findByGuid(namespace, guid);
        // A missing guid is reported and the binding is skipped.
        if (null == visualization) {
            ExceptionReporter.report(String.format("No Visualization for Guid %1$s and project handle %2$s found", guid, namespace));
            return;
        }

        // The node is named as soon as binding succeeds, before any file has been loaded.
        TypedNode.create(visualization.getProjectHandle(), visualization.getVisualObjectId()).setName(visualization.getName());
    }
    
    @Override
    public ElementHandle getHandle() {

        // The visualization file is loaded once on first access, and later calls reuse the handle.
        // Without a bound visualization there is no handle.
        if (null == handle && null != visualization) {
            String fileName = visualization.getFileName();
            VisualizationRoot root = new VisualizationRoot();
            ResourceLoader.loadResource(fileName, root);
            // The root's holder becomes the cached handle; the node and the holder are set to
            // point at each other so either one can reach the other.
            handle = root.getVisualObjectHolder();
            
            TypedNode typedNode = TypedNode.create(visualization.getProjectHandle(), visualization.getVisualObjectId());
            typedNode.setName(visualization.getName());
            typedNode.setHolder(handle);
            handle.setNode(typedNode);
        }
        return handle;
    }

    @Override
    public int getElementCount(VisualizationLookup lookup) {
        // Needs a successful bindVisualization first; the lookup argument plays no part.
        return visualization.getElementCount();
    }
}
