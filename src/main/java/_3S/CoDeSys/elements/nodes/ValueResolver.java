/*
 * Resolves a parsed node to its runtime value from the context, call parent, lookup and parent
 * visualisation; each node also answers isExpression.
 */
package _3S.CoDeSys.elements.nodes;

import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;

public interface ValueResolver {
	Object resolveValue(VisuRuntimeContext ctx, ElementHandle callParent, VisualizationLookup internal, IVisualisationIEC vis);
	boolean isExpression();
}
