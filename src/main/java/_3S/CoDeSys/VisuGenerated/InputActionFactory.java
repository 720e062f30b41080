/*
 * Registers input actions with a VisuInstanceFactory, and creates one for an element in a
 * container, given an ExpressionEvaluator.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.ElementContainer;

public interface InputActionFactory {
  void registerInputAction(VisuInstanceFactory p_Factory);

  void createInputActionFor(ElementContainer p_Container, ElementAccess p_Element, ExpressionEvaluator p_Handler);
}
