/*
 * Carries a text loaded once at parse time through getExpression when expressionId is positive,
 * and null otherwise.
 */
package _3S.CoDeSys.elements.nodes;

import app.protocol.AttributeReader;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;

import java.util.Stack;

public final class TextNode extends BaseNode implements ValueResolver {
	private String text;

	@Override
	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {
		super.parse(reader, stack);
		if(0 < expressionId) {
			text = ResourceLoader.getVisuTarget().getExpression(expressionId);
		}
	}

	@Override
	public Object resolveValue(VisuRuntimeContext ctx, ElementHandle callParent, VisualizationLookup internal, IVisualisationIEC vis) {
		// All arguments are ignored; the parsed text is returned as is.
		return text;
	}

	@Override
	public boolean isExpression() {
		// Unlike the other resolvers here, reports false.
		return false;
	}
}
