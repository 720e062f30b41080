/*
 * Builds a tree of element nodes from an element collection, creates a visual element for each
 * descriptor and maps it to the visualisation instance in the context. It then pushes each node's
 * child elements into that node's generic-access element, and flattens the tree into copies.
 * Callers run buildTree first, then applyValues and flatten on its result. These steps share only
 * the nodes, while the builder keeps the instance, parameters and context from its constructor.
 */
package _3S.CoDeSys.VisuGenerated.Elements;

import _3S.CoDeSys.VisuGenerated.Elements.Bounds;
import app.text.Holder;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.Elements.ElementGroup;
import _3S.CoDeSys.elements.ElementCollection;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationInstance;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;

import java.util.ArrayList;
import java.util.Hashtable;

public final class ElementTreeBuilder {
 private VisualisationInstance em = null;
 private VisualisationParameters visp = null;
 private VisuContext er = null;
 public ElementTreeBuilder(VisualisationInstance ve, VisualisationParameters visp, VisuContext cm)
  {
   em = ve;
   this.visp = visp;
   er = cm;
   }
 public ElementNode[] buildTree(ElementCollection rootEl)
  {
   ElementNode[] elList = null;
   int count = rootEl.getElementCount();
   elList = new ElementNode[count];
   ElementNode parent = null;
   // i and n advance together, so element i lands in slot i. Each top-level index is also passed
   // down as the index of all its descendants.
   for (int i = 0, n = 0; n < count; ++i, ++n)
    {
     elList[n] = buildNode(rootEl.getElementAt(i) , i);
     }
   return elList;
   }
 
 private ElementNode buildNode(ElementDescriptor elDesc, int parentIndex) {
  ElementNode elNode = new ElementNode(elDesc);
  ElementNode[] llTemp = null;
  IVisualElementIEC xVc = null;
  // The factory is keyed by the descriptor's getHelp value.
  xVc = visp.getElementFactory().CreateElement(elDesc.getHelp(), visp.getGlobalContext());
  if (null == xVc)
   {
    // no element available: use a placeholder covering the descriptor's bounds
    Bounds boundsInstance = Bounds.DEFAULT;
    // bindValue fills the holder from the descriptor, starting from the default bounds, and the
    // result is read back as the placeholder's bounds.
    Holder holder = new Holder(boundsInstance);
    elDesc.bindValue(holder, true, true);
    boundsInstance = (Bounds)holder.value;
    xVc = new PlaceholderElement(boundsInstance, visp.getAssemblyObjectFactory(), visp.getGlobalContext());
    }
  elNode.setVisualElement(xVc);
  elNode.setIndex(parentIndex);
  // Every element, placeholders included, is mapped to the visualisation instance.
  er.AddMapping(xVc, em);
  if (elDesc instanceof ElementGroup) {
   ElementDescriptor[] childList = ((ElementGroup) elDesc).getChildDescriptors();
   // A group with a null or empty child list keeps children null, and the other methods treat such
   // a node as a leaf.
   if (childList != null && childList.length > 0) {
    llTemp = new ElementNode[childList.length];
    for (int i = 0; i < llTemp.length; ++i)
     {
      llTemp[i] = buildNode(((ElementGroup)elDesc).getChildDescriptors()[i], parentIndex);
      }
    elNode.setChildren(llTemp);
    }
   }
  return elNode;
  }

 /**
  * Post-order: each child subtree gets its values before its parent. Children that are not groups
  * keep item type 0 from the new array. Leaves, and parents whose element lacks generic access,
  * receive nothing.
  */
 private void applyGenericValues(ElementNode ln)
  {
   if (ln.getChildren() != null && ln.getChildren().length > 0)
    {
     IVisualElementIEC[] als = new IVisualElementIEC[ln.getChildren().length];
     short[] usPropItemTypes = new short[als.length];
     Object ags = null;
     for (int i = 0; i < als.length; ++i) {
      als[i] = ln.getChildren()[i].getElement();
      if (ln.getChildren()[i].getPropertyType() instanceof ElementGroup)
       {
        usPropItemTypes[i] = (short)(((ElementGroup)ln.getChildren()[i].getPropertyType()).getItemType());
        }
      applyGenericValues(ln.getChildren()[i]);
      }
     if (ln.getElement() instanceof IVisualElementIECGenericAccess)
      {
       IVisualElementIECGenericAccess gd =
        (IVisualElementIECGenericAccess)(ln.getElement());
       // child elements, their item types and their count under the generic property ids
       Hashtable ht = new Hashtable();
       ht.put(Long.valueOf(9223372036854775794L), als);
       ht.put(Long.valueOf(9223372036854775796L), usPropItemTypes);
       ht.put(Long.valueOf(9223372036854775795L), Short.valueOf((short)als.length));
       gd.SetValuesGeneric(ht);
       }
     }
   }
 
 public void applyValues(ElementNode[] llNodes) {
  if (llNodes != null && llNodes.length > 0)
   {
    for (int i = 0; i < llNodes.length; ++i)
     {
      applyGenericValues(llNodes[i]);
      }
    }
  }

 private void collectNodes(ArrayList al, ElementNode ln)
  {
   if (null != ln.getChildren() && ln.getChildren().length > 0)
    {
     for (int i = 0; i < ln.getChildren().length; ++i)
      {
       collectNodes(al, ln.getChildren()[i]);
       }
     }
   // The parent is added after its subtree, so for A with children B and C the list becomes B, C,
   // A. The copies carry no children.
   al.add(ln.copy());
   }

 public BaseElement[] flatten(ElementNode[] nodes)
  {
   BaseElement[] re = null;
   ArrayList al = new ArrayList();
   if (null != nodes && nodes.length > 0)
    {
     for (int i = 0; i < nodes.length; ++i)
      {
       collectNodes(al, nodes[i]);
       }
     // Null or empty input falls through to a fresh empty array rather than null.
     re = (BaseElement[])al.toArray(new BaseElement[0]);
     }
   if (null == re)
    {
     re = new BaseElement[0];
     }
   return re;
   }

}
