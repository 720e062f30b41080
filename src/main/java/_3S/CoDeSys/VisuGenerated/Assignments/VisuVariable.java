/*
 * Holds a single dialog binding: a visu name, a path kept in the field value, a VarKind mode, a
 * comment and an IEC type. addEntry and addEntryWithLabel overwrite the one record instead of
 * adding to a list, and the constructors just call them.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.VisuGenerated.DialogBinding;
import app.text.Strings;

/**
 * Default visu variable implementation -- just stores variable data.
 */
public class VisuVariable implements DialogBinding {

	private String name;
	private String value;
	/**
	 * These defaults stay in place for the no-argument constructor, and addEntry leaves comment
	 * and kind untouched.
	 */
	private VarKind mode = VarKind.Normal;
	private String comment = "";
	private IecType kind = IecType.None;

	public VisuVariable() {
		// Default constructor
	}

	public VisuVariable(String name, String value, VarKind mode) {
		this.addEntry(name, value, mode);
	}


	public VisuVariable(String name, String value, VarKind mode, String label) {
		this.addEntryWithLabel(name, value, mode, label);
	}


	// ------------------- DialogBinding ------------------

	@Override
	public final String getVisuName() {
		return this.name;
	}

	@Override
	public final String getVisuPath() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	@Override
	public final VarKind getVisuTarget() {
		return this.mode;
	}
	
	@Override
	public final void addEntry(String name, String value, VarKind mode) {
		this.name = name;
		this.value = value;
		this.mode = mode;
	}

	@Override
	public final void addEntryWithLabel(String name, String value,
			VarKind mode, String label) {
		this.name = name;
		this.value = value;
		this.mode = mode;
		this.comment = label;
	}

	@Override
	public final void removeEntry(String name) {
		this.value = name;
	}

	@Override
	public final void setEntryKind(IecType vtype) {
		// setEntryKind and setKind write the same field, so getKind returns whichever value was
		// set last.
		this.kind = vtype;
	}


	// ------------------- Comment Getter ------------------

	@Override
	public final String getName() {
		return this.comment;
	}

	// ------------------- Value-Type Getter/Setter ------------------

	public final IecType getKind() {
		return this.kind;
	}

	public final void setKind(IecType kind) {
		this.kind = kind;
	}


	// ------------------------------ Object ----------------------------------

	@Override
	public String toString() {
		// A null or empty path prints as (null); with name Speed and path PLC.speed the text is
		// "Speed := PLC.speed (" followed by the mode's string form and ")".
		String path = this.value;
		if (Strings.isNullOrEmpty(this.value)) {
			path = "(null)";
		}
		return (String.format("%1$s := %2$s (%3$s)", this.name, path, this.mode));
	}
}
