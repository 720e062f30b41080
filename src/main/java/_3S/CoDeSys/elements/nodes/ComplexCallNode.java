/*
 * Holds the value of a complex call node and, when the IComplexElementCall attribute names a
 * component, swaps it at resolve time for that component bound to a runtime context.
 */
package _3S.CoDeSys.elements.nodes;

import app.core.ComponentId;
import app.protocol.AttributeReader;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.elements.ElementBuilder;
import _3S.CoDeSys.elements.ValueHolder;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.DisplayController;
import _3S.CoDeSys.VisuGenerated.ExtendedRuntimeInitializer;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;

import java.util.Stack;

public final class ComplexCallNode extends BaseNode implements ValueHolder, ValueResolver {
	private static final ComponentId initializerId = new ComponentId("{D9254C7E-C67E-4379-84C9-F108B530B39C}");
	private Object value;

	@Override
	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {
		super.parse(reader, stack);
		String val = super.getStringAttr(reader, "Value");
		// A literal Value wins and is converted by its Type; without one, a positive expressionId
		// loads the expression from the visu target, and otherwise value stays null.
		if(null == val) {
			if(0 < expressionId) {
				value = ResourceLoader.getVisuTarget().getExpression(expressionId);
			}
		} else {
			value = convertValue(val, super.getStringAttr(reader, "Type"));
		}
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object newValue) {
		value = newValue;
	}

	@Override
	public boolean isExpression() {
		return true;
	}

	@Override
	public Object resolveValue(VisuRuntimeContext ctx, ElementHandle callParent, VisualizationLookup internals, IVisualisationIEC parentVisu) {
		// Only an instance that is both IComplexElementCall and ContextConsumer is returned; a
		// missing attribute or any other instance falls back to the parsed value.
		if(attributes.hasKey(COMPLEX_ELEMENT_CALL_KEY)) {
			String name = attributes.lookup(COMPLEX_ELEMENT_CALL_KEY);
			Object obj = ComponentRegistry.getInstance().createInstance(name);
			if(null != obj && obj instanceof IComplexElementCall
				&& obj instanceof ContextConsumer) {
				ContextConsumer consumer = (ContextConsumer)obj;
				// Each call builds a fresh initializer from the context, the call parent, a new
				// ElementBuilder and the context's online manager as DisplayController, with both
				// numeric arguments zero, then hands it to the consumer.
				ExtendedRuntimeInitializer initializer = (ExtendedRuntimeInitializer)ComponentRegistry.getInstance().createByGuid(initializerId);
				initializer.initializeExtended(ctx, callParent, new ElementBuilder(), (DisplayController)ctx.getOnlineManager(), 0, 0L);
				consumer.setContext(initializer);
				return consumer;
			}
		}
		return value;
	}
}
