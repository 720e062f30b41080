/*
 * Extends VisuRuntimeContext2 with a single initialize call. Its twelve parameters have the same
 * types, in the same order, as the twelve getters of VisuRuntimeContext2, from a ComponentId first
 * to a long last.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import app.core.ComponentId;

public interface RuntimeInitializer extends VisuRuntimeContext2 {
  void initialize(ComponentId p_Owner, int p_Config, IGeneratedVisualizationInstance p_Visu, IGeneratedElementObjectFactory p_Data, IGeneratedAssemblyObjectFactory p_Handler, IEnumValueLookup p_Control, VisuArrayResolver p_Manager, IVisualizationData p_ElementFactory, DisplayController p_AsmFactory, IVisuMessageManager p_EnumLookup, int p_RuntimeContext, long p_Element);
}
