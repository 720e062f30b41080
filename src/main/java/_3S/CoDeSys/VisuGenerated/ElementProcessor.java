package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.element.ElementModel;
import _3S.CoDeSys.model.IElement;

/**
 * Processes elements at runtime and creates per-element array instances and input actions.
 */
public interface ElementProcessor extends VisuArrayResolver {
  void processElement(VisuRuntimeContext p_Init, ElementModel p_Element, IVisualisationIEC p_Visu, ElementCallbacks p_Handler, VisuCallbacks p_Callbacks, ValuePredicate p_Predicate);
  
  ExpressionValue[] createArrayInstances(IElement p_Element, int p_nCount);
  
  VisuSymbols createInputAction(ElementAccess p_EventHandler);
}
