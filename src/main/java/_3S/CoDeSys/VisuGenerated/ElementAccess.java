/*
 * Read-only view of one element: its ElementSet kind, an int index, the IEC element and its
 * ElementDescriptor.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.ElementSet;

public interface ElementAccess {
  ElementSet getKind();
  
  int getIndex();
  
  IVisualElementIEC getElement();
  
  ElementDescriptor getPropertyType();
}
