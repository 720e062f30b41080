/*
 * Evaluates expression strings to string results, either with an ElementAccess or on their own,
 * and resets the variables of an IEC visual element through an IVariableResetter.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IVariableResetter;

public interface ExpressionEvaluator {
  String evaluate(String p_Element, ElementAccess p_Bindings);
  
  String evaluateSimple(String p_stExpression);
  
  void resetVariables(IVisualElementIEC p_Resetter, IVariableResetter p_Owner);
}
