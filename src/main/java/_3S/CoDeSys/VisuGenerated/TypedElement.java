/*
 * Exposes a data type, an IEC visual element and a name.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;

public interface TypedElement {
  DataType getDataType();
  
  IVisualElementIEC getElement();
  
  String getName();
}
