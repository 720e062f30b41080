package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.elements.ElementDescriptor;

/**
 * A descriptor that groups child descriptors; the tree builder makes a node for each child.
 */
public interface ElementGroup extends ElementDescriptor
 {
  ElementDescriptor[] getChildDescriptors();
  /**
   * Property item type of the group, stored per child by the tree builder.
   */
  int getItemType();
 }
