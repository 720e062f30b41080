/*
 * Declares one factory call that builds a VisuRuntimeContext from an int and two ComponentIds.
 */
package _3S.CoDeSys.VisuGenerated;

import app.core.ComponentId;

public interface ArrayAccessFactory {
  VisuRuntimeContext createArrayAccess(int p_Index, ComponentId p_Index2, ComponentId p_Id);
}
