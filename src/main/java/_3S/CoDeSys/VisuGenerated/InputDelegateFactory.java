/*
 * Builds an IInputDelegate from an array of element accesses, an array resolver, an instance
 * factory, an expression evaluator and a global context.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface InputDelegateFactory {
  IInputDelegate createDelegate(ElementAccess[] p_Elements, VisuArrayResolver p_Data, VisuInstanceFactory p_Factory, ExpressionEvaluator p_Handler, IGlobalContext p_GlobalContext);
}
