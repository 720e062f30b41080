/*
 * Adds to the stored assignment a VariableAccessor for reading the bound variable online.
 * renderVisual or updateVisual must run first: both store the base fields through dispatch and
 * then build a new accessor, after which activate and deactivate forward to it and
 * AssignmentEvaluator reads its state, value and error through getVisualization. Before
 * initialization the accessor is null and activate and deactivate do nothing.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.VisuGenerated.online.VariableAccessor;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.VisuDataUpdater;
import app.core.ComponentId;
import app.core.VisuException;

/**
 * Assignment backed by a visualization accessor.
 * Handles activation, deactivation, and renderer-bound updates.
 */
public class ManagedAssignment extends AssignmentBase implements
	ActivatableExpression, VisuDataUpdater {

	private VariableAccessor visualization = null;

	@Override
	public ExpressionValue withValue(Object value) {
        // The argument is treated as a variable name: for a String the copy takes this object's
        // id, name and current value plus an accessor from visualization.forName, which needs this
        // object to be initialized; for null or a non-String it is a bare assignment with no
        // accessor. Label, expression flag and type fields are not copied in either case.
        ManagedAssignment copy = new ManagedAssignment();
		String nameWithoutPrefix = null;
		if ((null != value) && (value instanceof String)) {
			nameWithoutPrefix = (String) value;
			copy.id = this.id;
			copy.name = this.name;
			copy.value = this.value;
			copy.visualization = visualization.forName(nameWithoutPrefix);
		}
		return copy;
	}

	public final VariableAccessor getVisualization() {
        return this.visualization;
    }

	
	// ------------------- ActivatableExpression ------------------

	@Override
	public final void activate() {
		if (null != visualization) {
			visualization.activate();
		}
	}
	
	@Override
	public final void deactivate() {
		if (null != visualization) {
			visualization.release();
		}
	}


	// ------------------- VisuDataUpdater ------------------

	/**
	 * Initializes the set element with a Variable Accessor object.
	 */
	@Override
	public final void renderVisual(ComponentId visuId, long handle, Object value,
			String displayName, IVisualisationIEC iechelper, IVisuMessageManager messageManager,
			IVisualizationData data, long timestamp, IecType expectedType, boolean writeOnly,
			boolean expressionAllowed, String source) {
		super.dispatch(handle, value, displayName,
				expressionAllowed, timestamp, source);
		// value must be non-null because of toString, and data must be a VisuContext or the cast
		// throws ClassCastException; the fields set by dispatch above stay changed if either
		// fails.
		visualization = new VariableAccessor(visuId, value.toString(), iechelper, messageManager,
					(VisuContext) data, timestamp, expectedType, writeOnly);
	}

	/**
	 * No longer supported; always throws.
	 * 
	 * @deprecated
	 */
	@Override
	public final void renderSimple(ComponentId guid, long id, Object value, String name,
			boolean expressionAllowed, long typeId, String typeName) {
		throw new VisuException("Method " + "UpdateAssignment.Initialize(Guid, long, object,"
				+ " string, bool, long, string) is no longer supported");
	}

	/** 
	 * Initializes the set element with a Variable Accessor for the given value.
	 */
	@Override
	public final void updateVisual(long handle, Object value, String displayName,
			IVisualizationData data, boolean writeOnly, long typeId, String source) {
		super.dispatch(handle, value, displayName,
				writeOnly, typeId, source);
		// data must likewise be a VisuContext; a new accessor replaces the old one, and deactivate
		// releases only whichever accessor is current.
		visualization = new VariableAccessor(value, (VisuContext) data);
	}
}
