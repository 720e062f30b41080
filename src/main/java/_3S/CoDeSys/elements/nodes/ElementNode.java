/*
 * Builds runtime arrays from a parsed element node. While parsing, every nested element becomes a
 * child: IVisualizationNode yields a VisualizationNode and anything else a ChildNode, collected in
 * order. At resolve time a node without a Type attribute builds an array of childCount
 * visualisations, binding referenced visualisations and their interface variables, while a typed
 * node builds a value array of childCount items and writes each ChildNode's values into its slot.
 * The parent visualisation passed to resolveValue is kept in iec for the binding step.
 */
package _3S.CoDeSys.elements.nodes;

import app.text.Holder;
import app.core.ComponentId;
import app.protocol.AttributeReader;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.elements.ElementEvent;
import _3S.CoDeSys.VisuGenerated.DialogBinding;
import _3S.CoDeSys.VisuGenerated.ElementCallbacks;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuCallbacks;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public final class ElementNode extends BaseNode implements ElementEvent, ValueResolver {
	private static final ComponentId callbacksId = new ComponentId("{E8C08507-531D-4659-96E6-BB46C8E8AD81}");
	private static final ComponentId dialogBindingId = new ComponentId("{3E641C15-AD94-4728-B784-C6D02FB6A5ED}");
	private static final ComponentId providerId = new ComponentId("{2D9B075C-3559-46f3-A808-85B34D288459}");
	private static final ComponentId visuCallbacksId = new ComponentId("{FA678BD1-F67D-4017-91E2-E656A584EC72}");
	private static final ComponentId onlineAccessId = new ComponentId("{D6845C7C-3068-4761-BB51-E53B068F3BE0}");
	/**
	 * Children in parse order; index i pairs with slot i of the array built at resolve time.
	 */
	private final Vector<ParseableNode> children = new Vector<ParseableNode>();
	private int childCount;
	private String typeName;
	private IVisualisationIEC iec;

	@Override
	public void startElement(String uri, AttributeReader reader, Stack<ElementHandler> stack) {
		super.startElement(uri, reader, stack);
		ParseableNode elementNode = null;
		if(uri.equalsIgnoreCase("IVisualizationNode")) {
			elementNode = new VisualizationNode();
		} else {
			elementNode = new ChildNode();
		}
		// Child nodes read their own attributes through parse here, not through startElement.
		stack.push((ElementHandler)elementNode);
		elementNode.parse(reader, stack);
	}

	@Override
	public void childCompleted(Object result) {
		// Every result is cast to ParseableNode, so a finished handler of any other type throws
		// ClassCastException.
		children.addElement((ParseableNode)result);
	}

	@Override
	public void parse(AttributeReader reader, Stack<ElementHandler> stack) {
		super.parse(reader, stack);
		childCount = super.getIntAttr(reader, "ChildCount");
		typeName = super.getStringAttr(reader, "Type");
	}

	@Override
	public Object resolveValue(VisuRuntimeContext ctx, ElementHandle callParent, VisualizationLookup internals, IVisualisationIEC parentVisu) {
		iec = parentVisu;
		Object result = null;
		// Either a null context or a null lookup makes the result null; iec is still replaced.
		if(null != ctx && null != internals) {
			if(null == typeName) {
				result = createElements(ctx, internals);
			} else {
				result = createValues(ctx);
			}
		}
		return result;
	}

	@Override
	public boolean isExpression() {
		return true;
	}

	private Object createElements(VisuRuntimeContext ctx, VisualizationLookup internals) {
		ComponentRegistry factory = ComponentRegistry.getInstance();
		VisuCallbacks callbacks = (VisuCallbacks)factory.createByGuid(visuCallbacksId);
		callbacks.attach((VisualisationProvider)factory.createByGuid(providerId), ctx);
		// The callbacks hand back the array that the loop fills; it is cast to IVisualisationIEC[]
		// when placeholders go in.
		Object elements = callbacks.getValue(childCount);
		for(int i = 0;i < childCount;i++) {
			// With childCount 3 and two parsed children, slot 2 gets a placeholder whose Update
			// throws.
			if(i >= children.size()) {
				IVisualisationIEC placeholder = new PlaceholderVisualisation(ctx);
				((IVisualisationIEC[])elements)[i] = placeholder;
			} else {
				ParseableNode elementNode = children.elementAt(i);
				if(elementNode instanceof VisualizationNode) {
					VisualizationNode visu = (VisualizationNode)elementNode;
					// Out values filled by findVisualizationByGuid; they start at 0 and
					// ComponentId.EMPTY.
					Holder<Integer> visuNr = new Holder<Integer>(0);
					Holder<ComponentId> aspectId = new Holder<ComponentId>(ComponentId.EMPTY);
					String visuName = visu.getName();
					// A name that is not found leaves the slot as the callbacks created it; a
					// ChildNode child in this mode is skipped as well.
					if(internals.findVisualizationByGuid(visuName, ctx.getVisuCount(), ctx.getCycleProcessor(), visuNr, aspectId)) {
						Object child = callbacks.lookup(elements, i, visuNr.value, aspectId.value, visuName);
						VisuOnlineAccess onlineAccess = (VisuOnlineAccess)factory.createByGuid(onlineAccessId);
						InterfaceVariable[] interfaceVars = visu.getInterfaceVars();
						if(null != interfaceVars && 0 < interfaceVars.length) {
							GeneratedVisuInfo[] bindings = new GeneratedVisuInfo[interfaceVars.length];
							// Each interface variable gets its own DialogBinding with its name,
							// value and kind, and all are loaded together into the online access.
							for(int j = 0;j < interfaceVars.length;j++) {
								DialogBinding dialogBinding = (DialogBinding)factory.createByGuid(dialogBindingId);
								dialogBinding.addEntry(interfaceVars[j].getName(), interfaceVars[j].getValue(), interfaceVars[j].getVarType());
								bindings[j] = dialogBinding;
							}
							onlineAccess.loadEntries(bindings);
						}
						// Binding uses the parent visualisation stored in iec by resolveValue.
						if(child instanceof IVisualisationIEC) {
							callbacks.bindVisualization(iec, child, onlineAccess);
						}
					}
				}
			}
		}
		return elements;
	}

	private Object createValues(VisuRuntimeContext ctx) {
		ComponentRegistry factory = ComponentRegistry.getInstance();
		ElementCallbacks callbacks = (ElementCallbacks)factory.createByGuid(callbacksId);
		callbacks.handleEvent(ctx);
		Object array = callbacks.readValue(typeName, childCount);
		// Like createElements, slots past the parsed children get no child; those values are
		// left as returned by readIndexedValue.
		for(int i = 0;i < childCount;i++) {
			// Each slot's element is read first, then each value node of the matching ChildNode is
			// evaluated with ctx and written into it under its key; a VisualizationNode child adds
			// nothing here.
			Object obj = callbacks.readIndexedValue(array, i, typeName);
			ParseableNode child = i < children.size() ? children.elementAt(i) : null;
			if(child instanceof ChildNode) {
				Iterator<SetValueNode> iterator = ((ChildNode)child).getValueNodes().iterator();
				while(iterator.hasNext()) {
					SetValueNode value = iterator.next();
					Object val = value.evaluate(ctx);
					callbacks.writeValue(obj, value.getKey(), val);
				}
			}
		}
		return array;
	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Collection<ParseableNode> getChildren() {
		return children;
	}
}
