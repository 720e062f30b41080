/*
 * Extends UpdatableElement with a root frame accessor, an expression factory handle and three
 * expression transforms. The transforms wrap an expression, resolve it with a Holder for the
 * VariableKind, and bind a VisuExpression to a visualization.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.expressions.ExpressionSource;
import app.text.Holder;

public interface VisuContext extends UpdatableElement {
  VisuOnlineAccess getRootFrame();
  
  ExpressionSource wrapExpression(ExpressionSource value);
  
  ExpressionSource resolveExpression(ExpressionSource p_Source, Holder<VariableKind> p_Kind);
  
  VisuExpression bindExpression(VisuExpression p_Expression, IVisualisationIEC p_Visu);
  
  ElementHandle getExpressionFactory();
}
