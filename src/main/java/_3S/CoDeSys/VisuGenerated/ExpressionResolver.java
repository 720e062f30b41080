/*
 * Extends ExpressionEvaluator with two calls that map one ExpressionSource to another, one of them
 * also given an ElementAccess.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.expressions.ExpressionSource;

public interface ExpressionResolver extends ExpressionEvaluator {
  ExpressionSource resolveElementExpression(ExpressionSource value);

  ExpressionSource resolveElementExpressionWith(ExpressionSource p_Expression, ElementAccess p_ElementAccess);
}
