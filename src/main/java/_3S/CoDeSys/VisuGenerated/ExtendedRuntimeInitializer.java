/*
 * Extends RuntimeInitializer with a second initialization call and with getters for a root runtime
 * context and an element handle. That call takes a runtime context, an element handle, an array
 * resolver, a display controller, an int and a long.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.visualization.ElementHandle;

public interface ExtendedRuntimeInitializer extends RuntimeInitializer {
  void initializeExtended(VisuRuntimeContext p_Instance, ElementHandle p_Visu, VisuArrayResolver p_Element, DisplayController p_Handler, int p_Controller, long p_Resolver);
  
  VisuRuntimeContext getRootElement2();
  
  ElementHandle getKind();
}
