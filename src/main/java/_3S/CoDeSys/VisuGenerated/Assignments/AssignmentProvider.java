/*
 * Exposes the TableBuilder operations through one lazily created shared instance, passing plain
 * value arrays to AssignmentBase.collectValues and activatable arrays, together with context,
 * mapper and error holder, to AssignmentEvaluator.evaluate.
 */
package _3S.CoDeSys.VisuGenerated.Assignments;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.ActivatableExpression;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.ExpressionValue;
import _3S.CoDeSys.VisuGenerated.TableBuilder;
import app.text.Holder;

import java.util.Hashtable;

/**
 * Provides tables of new expression values.
 */
public class AssignmentProvider implements TableBuilder {

    private static AssignmentProvider instance = null;

    public static AssignmentProvider getInstance() {
        if (null == instance) {
            instance = new AssignmentProvider();
        }
        return instance;
    }
    
    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private AssignmentProvider() {
    	// Private constructor for singleton
    }
    
    @Override
    public final Hashtable buildTable(ExpressionValue[] assignments) {
        return AssignmentBase.collectValues(assignments);
    }
    
    @Override
	public final Hashtable buildTableWithContext(ActivatableExpression[] assignments,
                                                        IGlobalContext context, ErrorCodeMapper mapper, Holder<Long> errorHolder) {
        // The batch error code comes back through errorHolder, which must be non-null; the
        // returned table holds only values that could be read.
        return (AssignmentEvaluator.evaluate(assignments, context, mapper, errorHolder));
    }
}
