/*
 * Sets a value given as a string, together with an IecType kind.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.IecType;

public interface ValueSetter {
  void setTypedValue(String p_stValue, IecType p_Kind);
}
