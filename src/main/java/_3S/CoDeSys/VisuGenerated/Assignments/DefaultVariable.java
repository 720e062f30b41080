package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.elements.VarKind;

/**
 * Visu variable created from name, path and mode.
 */
public final class DefaultVariable extends VisuVariable {

	public DefaultVariable(String name, String path, VarKind mode) {
		super(name, path, mode);
	}
}
