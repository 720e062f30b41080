/*
 * Builds a VariableCollection from an array of key transfer target element accesses and an
 * expression evaluator for the table.
 */
package _3S.CoDeSys.VisuGenerated;

public interface VisuInstanceFactory
{
	VariableCollection create( ElementAccess[] keyTransferTargetIdentifiers, ExpressionEvaluator tableEval );
}
