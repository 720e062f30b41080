/*
 * Turns the nodes of a parsed TypeNodeTree into runtime objects. Each node that resolves a value
 * becomes an expression value when its resolver reports an expression, and an assignment
 * otherwise, each created through the component registry by a fixed id. processElement supplies
 * the runtime context, resources and structure data that processTypeNodes reads. The entry points
 * reset the two result vectors, walk the tree and return the collected arrays. All build state
 * lives in fields, so one instance serves one build at a time.
 */
package _3S.CoDeSys.elements;

import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ContextConsumer;
import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.ElementCallbacks;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.IErrorUpdateAssignment;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.InputActionBuilder;
import _3S.CoDeSys.VisuGenerated.ValuePredicate;
import _3S.CoDeSys.VisuGenerated.VisuCallbacks;
import _3S.CoDeSys.VisuGenerated.VisuDataUpdater;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.VisuStatusSource;
import _3S.CoDeSys.VisuGenerated.VisuStructHolder;
import _3S.CoDeSys.VisuGenerated.VisuSymbols;
import _3S.CoDeSys.core.online.InvalidStateException;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.elements.nodes.ValueResolver;
import _3S.CoDeSys.expressions.XmlExpressionParser;
import _3S.CoDeSys.eval.expr.Expression;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.VisualizationLookup;
import app.text.Holder;
import app.core.ComponentId;

import java.util.Stack;
import java.util.Vector;

/**
 * The Class ElementBuilder.
 */
public final class ElementBuilder implements InputActionBuilder {

	/** The Constant VISUAL_ELEMENT_GUID. */
	public static final ComponentId VISUAL_ELEMENT_GUID = new ComponentId("{F664C967-BA97-4596-A657-6E7E9559FF15}");
	
	/** The Constant ERROR_ASSIGNMENT_GUID. */
	public static final ComponentId ERROR_ASSIGNMENT_GUID = new ComponentId("{128A5630-15DB-4718-9CE2-2D4DD7120BA8}");
	
	/** The Constant ERROR_UPDATE_GUID. */
	private static final ComponentId ERROR_UPDATE_GUID = new ComponentId("{B7F29C4F-D383-4202-A8F4-FC8DED75FC9A}");
	
	
	/** The elements. */
	private Vector<ExpressionValue> elements;
	
	/** The assignments. */
	private Vector<ActivatableExpression> assignments;
	
	/** The visualisation. */
	private VisuRuntimeContext visualisation;
	
	/** The resources. */
	private VisualizationLookup resources;
	
	/** The iec visualisation. */
	private IVisualisationIEC iecVisualisation;
	
	/** The frame info source. */
	private ElementHandle frameInfoSource;
	
	/** The visualization data. */
	private VisuStructHolder visualizationData;
	
	/** The last handler. */
	private ContextConsumer lastHandler = null;
		
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#createInputAction(_3S.CoDeSys.VisuGenerated.ElementAccess)
	 */
	@Override
	public VisuSymbols createInputAction(ElementAccess location) {
		// No IEC visualisation and no frame info source are given, so resolvers receive null for
		// both.
		return this.createInputActionWithContext(location, null, null);
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#createInputActionWithContext(_3S.CoDeSys.VisuGenerated.ElementAccess, _3S.CoDeSys.VisuGenerated.IVisualisationIEC, _3S.CoDeSys.runtime.ElementHandle)
	 */
	@Override
	public VisuSymbols createInputActionWithContext(ElementAccess location, IVisualisationIEC visualisationIEC, ElementHandle frameInfoSource) {
		// These two are kept in fields and stay set for later createArrayInstances and
		// resolveArrays calls, which do not reset them.
		this.iecVisualisation = visualisationIEC;
		this.frameInfoSource = frameInfoSource;
		this.elements = new Vector<ExpressionValue>();
		this.assignments = new Vector<ActivatableExpression>();
		// Only a VisualElement property type carries a tree. Any other type leaves both vectors
		// empty, and the result holds two zero-length arrays.
		ElementDescriptor item = location.getPropertyType();
		if (item instanceof VisualElement) {
			VisualElement visualElement = (VisualElement)item;
			processTypeNodes(visualElement.getTypeNodeTree());
		}
		    
		ExpressionValue[] elementsData = this.elements.toArray(new ExpressionValue[0]);
		ActivatableExpression[] assignmentData = this.assignments.toArray(new ActivatableExpression[0]);
		return new Symbols(elementsData, assignmentData);
	}
	

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#createArrayInstances(_3S.CoDeSys.elements.TypeNodeProvider, int)
	 */
	@Override
	public ExpressionValue[] createArrayInstances(TypeNodeProvider value, int x) {
		// The count argument x is not used. Assignments are collected but then dropped: only the
		// expression values are returned.
		this.elements = new Vector<ExpressionValue>();
		this.assignments = new Vector<ActivatableExpression>();
		processTypeNodes((TypeNodeTree)value);
		ExpressionValue[] elementsData = this.elements.toArray(new ExpressionValue[0]);
		return elementsData;
	}

	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#processElement(_3S.CoDeSys.VisuGenerated.VisuRuntimeContext, _3S.CoDeSys.runtime.VisualizationLookup, _3S.CoDeSys.VisuGenerated.IVisualisationIEC, _3S.CoDeSys.VisuGenerated.ElementCallbacks, _3S.CoDeSys.VisuGenerated.VisuCallbacks, _3S.CoDeSys.VisuGenerated.ValuePredicate)
	 */
	@Override
	public void processElement(
			VisuRuntimeContext visualisation, 
			VisualizationLookup resources, 
			IVisualisationIEC iecVisualisation,
			ElementCallbacks callback,
			VisuCallbacks visualCallback,
			ValuePredicate deviceInfo) {
		// The callback, visualCallback and deviceInfo arguments are not kept. The render branch of
		// processTypeNodes calls getters on visualisation, so this must run before a tree holding
		// non-literal assignments is processed.
		this.visualisation = visualisation;
		this.resources = resources;
		// The cast throws ClassCastException if the instance's data is not a VisuStructHolder.
		this.visualizationData = (VisuStructHolder) this.visualisation.getVisuInstance().getVisualizationData();				
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#resolveArrays(_3S.CoDeSys.elements.VisuElement, int, common.util.ref.Holder<_3S.CoDeSys.VisuGenerated.ExpressionValue[]>, common.util.ref.Holder<_3S.CoDeSys.VisuGenerated.ActivatableExpression[]>)
	 */
	@Override
	public void resolveArrays(VisuElement type, int x, 
			Holder<ExpressionValue[]> elements,
			Holder<ActivatableExpression[]> assignments) {
		// With assertions enabled this throws AssertionError. Otherwise it returns without setting
		// either holder.
		assert(false); // unsupported
	}
	
	/* (non-Javadoc)
	 * @see _3S.CoDeSys.VisuGenerated.InputActionBuilder#resolveArrays(_3S.CoDeSys.elements.TypeNodeProvider, int, common.util.ref.Holder<_3S.CoDeSys.VisuGenerated.ExpressionValue[]>, common.util.ref.Holder<_3S.CoDeSys.VisuGenerated.ActivatableExpression[]>)
	 */
	@Override
	public void resolveArrays(TypeNodeProvider type, int x, Holder<ExpressionValue[]> elements, Holder<ActivatableExpression[]> assignments) {
		// The cast accepts only TypeNodeTree, and any other TypeNodeProvider throws
		// ClassCastException. Both holders are always overwritten, with empty arrays for an empty
		// tree.
		this.elements = new Vector<ExpressionValue>();
		this.assignments = new Vector<ActivatableExpression>();
		processTypeNodes((TypeNodeTree)type);
		elements.value = this.elements.toArray(new ExpressionValue[0]);
		assignments.value = this.assignments.toArray(new ActivatableExpression[0]);
	}
	
	/**
	 * The Class Symbols.
	 */
	private class Symbols implements VisuSymbols {
	

		/** The variables. */
		private final ExpressionValue[] variables;
		
		/** The declarations. */
		private final ActivatableExpression[] declarations;
		
		/**
		 * Instantiates a new symbols.
		 * 
		 * @param variables the variables
		 * @param declarations the declarations
		 */
		Symbols(ExpressionValue []variables, ActivatableExpression []declarations) {
			// The arrays are stored as given, and the getters return these same instances.
			this.variables = variables;
			this.declarations = declarations;
		}
		
		/* (non-Javadoc)
		 * @see _3S.CoDeSys.VisuGenerated.VisuSymbols#getVariables()
		 */
		@Override
		public ExpressionValue[] getVariables() {
			return this.variables;
		}
		
		/* (non-Javadoc)
		 * @see _3S.CoDeSys.VisuGenerated.VisuSymbols#getDeclarations()
		 */
		@Override
		public ActivatableExpression[] getDeclarations() {
			return this.declarations;
		}
	
	}


	
	/**
	 * Process type nodes.
	 * 
	 * @param typeNodeTree the type node tree
	 */
	private void processTypeNodes(TypeNodeTree typeNodeTree) {
		final ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
		// Reset so that a ContextConsumer from an earlier tree never receives this tree's
		// arguments.
		lastHandler = null;
		
		// Nodes are visited in tree order. Nodes that are not ValueResolvers are skipped and add
		// nothing.
		for (VisuElement elem:typeNodeTree.getNodes2()) {
			if (elem instanceof ValueResolver) {
				ValueResolver resolver = (ValueResolver)elem;
				
				Object resolvedValue = resolver.resolveValue(visualisation,  frameInfoSource, resources, iecVisualisation);
				// The most recent consumer seen so far receives each later Object[] value, so a
				// consumer only affects the nodes after it.
				if (resolvedValue instanceof ContextConsumer) {
					lastHandler = (ContextConsumer) resolvedValue;
				}
				
				
				// setArguments may replace the array in the holder, and the holder's value then
				// becomes the value used below.
				if ((resolvedValue instanceof Object[]) && (null != lastHandler)) {
					Holder<Object[]> argsHolder = new Holder<Object[]> ((Object[])resolvedValue);
		
					lastHandler.setArguments(argsHolder);
					resolvedValue = argsHolder.value;
				}
	

				
				if (resolver.isExpression()) {
					// The registry result must implement VisuStatusSource, or the cast fails. Each
					// expression node gets its own instance, added to the elements.
					VisuStatusSource factory = (VisuStatusSource)componentRegistry.createByGuid(VISUAL_ELEMENT_GUID);
					factory.dispatch(elem.getId(), resolvedValue, null, false, 0, "");
					this.elements.addElement(factory);
				} else {
					
					// The same created object is used both as the stored assignment and, through
					// the second cast, as the updater that configures it.
					ActivatableExpression symbolFactory = (ActivatableExpression)componentRegistry.createByGuid(ERROR_ASSIGNMENT_GUID);
					VisuDataUpdater updater = (VisuDataUpdater)(symbolFactory);
					final XmlExpressionParser expressionParser = XmlExpressionParser.getInstance();
					// A null value adds no assignment for this node.
					if (null != resolvedValue) {
						Stack expressions = expressionParser.parse(resolvedValue.toString());
						try {
							// A text that parses to exactly one literal expression is applied
							// directly with the structure data. Anything else, including several
							// expressions, goes through the render path with the runtime context.
							if ((1 == expressions.size()) && ((Expression)expressions.peek()).isLiteral()) {
								updater.updateVisual(
										elem.getId(), 
										resolvedValue.toString(), 
										elem.getTypeName(), 
										this.visualizationData, 
										true, 
										0, "");
							} else {
								updater.renderVisual(visualisation.getInitProcessor(), 
										elem.getId(), 
										resolvedValue.toString(), 
										elem.getTypeName(), 
										iecVisualisation, 
										visualisation.getMessageManager(), 
										visualisation.getVisuInstance().getVisualizationData(), 
										0, // TODO: richtig?
										IecType.Any, // TODO:richtig?
										false,  // TODO:richtig?
										true,  // TODO:richtig?
										"");  // TODO: richtig?
							}
							
							this.assignments.addElement(symbolFactory);
						} catch (InvalidStateException e) {
							IErrorUpdateAssignment factory = (IErrorUpdateAssignment)componentRegistry.createByGuid(ERROR_UPDATE_GUID);
							int err = (int) visualizationData.GetErrorCode(e.getMessage());
							factory.Initialize(err, 0, this.visualizationData);
							this.assignments.addElement((ActivatableExpression) factory);
						}
					}
				}
			} 
		}

	}

}
