/*
 * Extends VisuArrayResolver with element processing. processElement takes a runtime context, a
 * lookup, the visualization and handler, callback and predicate objects. createArrayInstances
 * yields an ExpressionValue array for a type node and a count, and createInputAction builds
 * VisuSymbols from an ElementAccess.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.elements.TypeNodeProvider;

public interface ElementProcessor extends VisuArrayResolver {
  void processElement(VisuRuntimeContext p_Init, VisualizationLookup p_Element, IVisualisationIEC p_Visu, ElementCallbacks p_Handler, VisuCallbacks p_Callbacks, ValuePredicate p_Predicate);
  
  ExpressionValue[] createArrayInstances(TypeNodeProvider p_Element, int p_nCount);
  
  VisuSymbols createInputAction(ElementAccess p_EventHandler);
}
