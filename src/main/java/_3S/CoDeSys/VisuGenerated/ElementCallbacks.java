/*
 * Callbacks through which element code handles an event for a VisuRuntimeContext, reads values by
 * name with a port or a slot, writes a named value and releases an owner object.
 */
package _3S.CoDeSys.VisuGenerated;

public interface ElementCallbacks {
  void handleEvent(VisuRuntimeContext p_Element);
  
  Object readValue(String p_stName, int p_nPort);
  
  Object readIndexedValue(Object p_Element, int p_nSlot, String p_stName);
  
  void writeValue(Object p_Bindings, String p_stName, Object p_Callback);
  
  void release(Object p_Owner);
}
