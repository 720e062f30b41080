/*
 * Reads the current values of initialized assignments into an id-keyed Hashtable and picks one
 * error code for the whole batch. evaluate walks the array once: error assignments set the code
 * directly, while managed assignments add their accessor's value when its state is Good and
 * otherwise may supply a code from the accessor's exception through the mapper, or from the state
 * itself. The code comes back through the holder, the values through the return value.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.online.VariableAccessor;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.runtime.VisuErrorFlags;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import app.text.Holder;

import java.util.Hashtable;

/**
 * Utility helper that turns a list of active expressions into hashtable of values.
 * Error codes are taken as follows:
 * <ul>
 * <li>Error assignments -> always set their stored error code</li>
 * <li>Managed assignments -> inspect accessor state/error, only while no error code is set.</li>
 * </ul>
 */
public final class AssignmentEvaluator {

	private ActivatableExpression[] assignments = null;

	public ActivatableExpression[] getAssignments() {
		return this.assignments;
	}

	public void setAssignments(ActivatableExpression[] assignments) {
		this.assignments = assignments;
	}


    public static Hashtable evaluate(ActivatableExpression[] assignments,
    		IGlobalContext context, ErrorCodeMapper mapper,
            Holder<Long> errorHolder) {
        int errorCode = 0;
        Hashtable table = new Hashtable();
        if (null != assignments) {
            for (int i = 0; i < assignments.length; i++) {
                // This test must come before the ManagedAssignment one: ErrorAssignment extends
                // ManagedAssignment, so in the other order it would be read as a plain accessor.
                if (assignments[i] instanceof ErrorAssignment) {
                    ErrorAssignment errorAssignment = (ErrorAssignment) assignments[i];
                    // Overwrites any earlier code, including a nonzero one; a stored code of 0
                    // clears it, so a later failing accessor can set one again.
                    errorCode = errorAssignment.getErrorCode();
                } else if (assignments[i] instanceof ManagedAssignment) {
                    ManagedAssignment assignment = (ManagedAssignment) assignments[i];
                    VariableAccessor accessor = assignment.getVisualization();
					// The accessor is used without a null check, so every managed element must
					// have gone through renderVisual or updateVisual first.
					ResultCode state = accessor.getState();
                    if (state == ResultCode.Good) {
                        ExpressionValue tableElement = assignments[i];
                        if (null != accessor.getValue()) {
                            table.put(tableElement.getId(), accessor.getValue());
                        }
                    } else if (errorCode == 0) {
                        if ((null != accessor.getError()) && (null != mapper)) {
                            errorCode = mapper.errorCodeOfException(accessor.getError());
                        } else {
                            errorCode = VisuErrorFlags.encodeErrorCode(state);
                        }
                    }
                }
            }
        }
        // errorHolder must be non-null; 0 here means no element supplied a nonzero code.
        errorHolder.value = (long) errorCode;
        return table;
    }
}
