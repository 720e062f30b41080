/*
 * Read-only view of the state a visualization runtime works with. It covers the root component id,
 * flags, the visualization instance, element and assembly factories, an enum lookup, an array
 * resolver and visualization data. It also exposes a display controller, a message manager, an
 * update count and a timestamp.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.ConvertedIECCode.IEnumValueLookup;
import _3S.CoDeSys.ConvertedIECCode.IGeneratedAssemblyObjectFactory;
import app.core.ComponentId;

public interface VisuRuntimeContext2 {
  ComponentId getRootElement();
  
  int getFlags();
  
  IGeneratedVisualizationInstance getVisualization();
  
  IGeneratedElementObjectFactory getElementFactory();
  
  IGeneratedAssemblyObjectFactory getAssemblyFactory();
  
  IEnumValueLookup getEnumLookup();
  
  VisuArrayResolver getRuntimeContext();
  
  IVisualizationData getVisualizationData();
  
  DisplayController getConfig();
  
  IVisuMessageManager getMessageManager();
  
  int getUpdateCount();
  
  long getTimestamp();
}
