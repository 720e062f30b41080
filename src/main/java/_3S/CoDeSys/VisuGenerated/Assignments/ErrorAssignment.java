package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.VisuGenerated.IErrorUpdateAssignment;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;

/**
 * Assignment that carries an error code; it is still handled like
 * other assignments.
 */
public final class ErrorAssignment extends ManagedAssignment implements IErrorUpdateAssignment {

	private int errorCode = 0;

	public int getErrorCode() {
		return this.errorCode;
	}

	@Override
	public void Initialize(int dialogError, long typeId, IVisualizationData data) {
		super.updateVisual(0, 0, null, data, false, typeId, "");
		this.errorCode = dialogError;
	}
}
