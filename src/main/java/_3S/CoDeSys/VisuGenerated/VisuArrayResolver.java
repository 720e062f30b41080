/*
 * Declares how expression values and activatable expressions are resolved into two caller-supplied
 * holders, from a single element at an index or from a type-node source with a variable count.
 */
package _3S.CoDeSys.VisuGenerated;

import app.text.Holder;
import _3S.CoDeSys.elements.TypeNodeProvider;
import _3S.CoDeSys.elements.VisuElement;

public interface VisuArrayResolver {

    void resolveArrays(VisuElement element, int index, Holder<ExpressionValue[]> values, Holder<ActivatableExpression[]> expressions);

    void resolveArrays(TypeNodeProvider elementSource, int variableCount, Holder<ExpressionValue[]> values, Holder<ActivatableExpression[]> expressions);

}
