/*
 * Tree node over an element descriptor. It adds a child array, null until setChildren, and a
 * priority that starts at 1.
 */
package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.elements.ElementDescriptor;

public final class ElementNode extends BaseElement {
 private ElementNode[] children = null;
 private short priority = 1;
 
 public ElementNode(ElementDescriptor values) {
  super(values);
 }
 
 public short getPriority()
  {
   return priority;
   }
 
 public void setPriority(short priority)
  {
   this.priority = priority;
   }
 
 /**
  * Returns the stored array itself, so callers' changes show in the node.
  */
 public ElementNode[] getChildren() {
  return children;
 }
 
 public void setChildren(ElementNode[] children)
  {
   this.children = children;
   }

}
