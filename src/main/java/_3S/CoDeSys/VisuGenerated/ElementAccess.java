package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.model.ElementDescriptor;
import _3S.CoDeSys.model.ElementSet;

/**
 * Identifies a property of an element by set, index and descriptor.
 */
public interface ElementAccess {
  ElementSet getKind();
  
  int getIndex();
  
  IVisualElementIEC getElement();
  
  ElementDescriptor getPropertyType();
}
