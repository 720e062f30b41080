/*
 * Extends ExpressionValue with a pair of calls that activate and deactivate the expression.
 */
package _3S.CoDeSys.VisuGenerated;

public interface ActivatableExpression extends ExpressionValue {
  void activate();

  void deactivate();
}
