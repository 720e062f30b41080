/*
 * Extends GeneratedVisuInfo with calls to add, remove and kind-tag named entries, two of which
 * take a VarKind, plus a getter for the binding's name.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.elements.VarKind;

public interface DialogBinding extends GeneratedVisuInfo {
  void addEntry(String p_stName, String p_stMemberName, VarKind p_nKind);
  
  void addEntryWithLabel(String p_stType, String p_stName, VarKind p_stLabel, String p_nKind);
  
  void removeEntry(String p_stName);
  
  String getName();
  
  void setEntryKind(IecType value);
}
