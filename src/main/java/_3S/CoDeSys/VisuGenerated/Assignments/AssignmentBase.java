/*
 * Holds one assignment's id, value, display name, expression flag and type id and name, all
 * written together by dispatch, plus a separate label that only setValue writes and getValue2
 * reads. ManagedAssignment fills these fields through dispatch in its initializers, and
 * AssignmentEvaluator uses getId as the table key. collectValues flattens an array into an
 * id-to-value Hashtable, and withValue returns a copy that differs only in its value.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.LabelledValueHandler;

import java.util.Hashtable;

/**
 * Base for assignment objects. Stores runtime and display properties.
 */
public class AssignmentBase implements LabelledValueHandler {

	protected long id;
	protected Object value;
	protected String name;
	private String label;
	private boolean expressionAllowed;
	protected long typeId;
	protected String typeName;

	/**
	 * Being final, this is the one route by which subclasses set these six fields; label is not
	 * among them, so it survives a repeated dispatch.
	 */
	@Override
	public final void dispatch(long id, final Object value, final String name,
			final boolean expressionAllowed, final long typeId, final String typeName) {
		this.id = id;
		this.value = value;
		this.name = name;
		this.expressionAllowed = expressionAllowed;
		this.typeId = typeId;
		this.typeName = typeName;
	}

	/**
	 * The table is keyed by getId(). Entries with null values are skipped,
	 * and a later duplicate id overwrites an earlier one. A null array yields an empty table, but
	 * a null element throws.
	 */
	public static Hashtable collectValues(ExpressionValue[] values) {
		Hashtable hashtable = new Hashtable();
		if (null != values) {
			for (int i = 0; i < values.length; i++) {
				// The null check is needed because Hashtable.put throws NullPointerException on a
				// null value.
				if (values[i].getValue() != null) {
					hashtable.put(values[i].getId(), values[i].getValue());
				}
			}
		}
		return hashtable;
	}

	@Override
	public ExpressionValue withValue(Object value) {
		// The copy is a plain AssignmentBase; label is copied by hand because dispatch does not
		// set it.
		AssignmentBase copy = new AssignmentBase();
		copy.dispatch(this.id, value, this.name,
				expressionAllowed, typeId, typeName);
		copy.label = this.label;
		return copy;
	}

	@Override
	public final long getId() {
		return this.id;
	}

	@Override
	public final void setId(long id) {
		this.id = id;
	}

	@Override
	public final Object getValue() {
		return this.value;
	}

	@Override
	public final String getText() {
		return this.name;
	}

	@Override
	public final void setLabel(String label) {
		this.name = label;
	}

	@Override
	public final boolean isReady() {
		return this.expressionAllowed;
	}

	@Override
	public final long getTimestamp() {
		return typeId;
	}

	@Override
	public final String getSourceName() {
		return typeName;
	}

	@Override
	public String toString() {
		String flag = "";
		if (expressionAllowed) {
			flag = " (Expression allowed)";
		}
		// For name Speed, id 7, value 42, expression allowed and type INT the result is "Speed (Id
		// = 7) := 42 (Expression allowed) (Type: INT)"; without the flag that middle part is left
		// out.
		return (String.format("%1$s (Id = %2$s) := %3$s%4$s (Type: %5$s)",
				this.name, this.id, this.value, flag, this.typeName));
	}


	// ------------------- LabelledValueHandler ------------------

	@Override
	public final String getValue2() {
		return label;
	}

	@Override
	public final void setValue(String value) {
		this.label = value;
	}
}
