/*
 * Extends VariableCollection with lookups keyed by ExpressionSource instead of by string: a
 * presence test, a Watch variable and an OnlineExpression element.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;

public interface VariableLookup extends VariableCollection {
  boolean hasExpressionVariable(ExpressionSource value);
  
  Watch getExpressionVariable(ExpressionSource p_Access);
  
  OnlineExpression findExpressionElement(ExpressionSource p_Expression);
}
