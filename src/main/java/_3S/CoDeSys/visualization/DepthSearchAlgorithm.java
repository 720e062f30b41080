/*
 * Computes a size figure for a tree of visualization elements by walking it recursively. A
 * read-only element is sized by the largest element count among the visualizations its access
 * names resolve to, plus one. Any other element counts itself plus the results of its children.
 * The recursion re-enters through dispatchEvent, and the lookup supplied by handleEvent must be in
 * place before a read-only element is reached.
 */
package _3S.CoDeSys.visualization;

import app.text.Holder;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.elements.SizedElement;
import _3S.CoDeSys.VisuGenerated.VisuEventSink;
import app.core.ComponentId;

import java.util.Stack;

public final class DepthSearchAlgorithm implements VisuEventSink
{

  /**
   * Set by handleEvent and null until then, so a read-only element reached earlier throws
   * NullPointerException at the lookup call.
   */
  private VisualizationLookup algorithmOwner = null;
  
  private int computeDepth(ElementDescriptor elem, int index, ComponentId typeId, Stack<ComponentId> parents)
  {
    if (elem == null)
    {
      throw new NullPointerException("elem");
    }
    int result = 0;
    // The cast comes before the branch, so every element passed in must be a SizedElement, even
    // one whose access names are all that is used.
    SizedElement treeNode = (SizedElement) elem;
    if (elem.isReadOnly())
    {
      assert elem.getAccess() != null || elem.getAccess().getNames() != null;
      int maxChildren = 0;
      for (String name : elem.getAccess().getNames())
      {
        Holder<Integer> typeIndex = new Holder<Integer>(null);
        Holder<ComponentId> sectionId = new Holder<ComponentId>(null);
        // typeIndex and sectionId are output holders filled by the lookup, and they are read only
        // when it reports a binding.
        boolean isBound = algorithmOwner.findVisualization(name, -1, typeIndex, sectionId);
        if (isBound)
        {
          VisualizationBinder binder = new VisualizationBinder();
          binder.bindVisualization(typeIndex.value, sectionId.value, null);
          int countElems = binder.getElementCount(algorithmOwner);
          maxChildren = Math.max(countElems, maxChildren);
        }
      }
      // Example: two bound names whose visualizations hold 3 and 5 elements give 6, and names that
      // never bind leave the result at 1.
      result = maxChildren + 1;
    }
    else if ((treeNode.getChildren() != null) && (treeNode.getChildren().length > 0))
    {
      // Each child adds its whole result, so a node with two leaf children yields 1 + 1 + 1 = 3;
      // the value grows with the number of nodes, not the number of levels.
      result = 1;
      for (int i = 0; i < treeNode.getChildren().length; i++)
      {
        ElementDescriptor curChild = treeNode.getChildren()[i];
        int depth = dispatchEvent(curChild, index, typeId);
        result += depth;
      }
    }
    else
    {
      result = 1;
    }
    return result;
  }
  
  @Override
  public int dispatchEvent(ElementDescriptor elem, int index, ComponentId typeId)
  {
    return computeDepth(elem, index, typeId, null);
  };
  
  
  @Override
  public void handleEvent(VisualizationLookup owner)
  {
    // Rejects null at setup, so the owner field is non-null after any successful call.
    if (null == owner)
    {
      throw new NullPointerException("visualObjectSearchAlgorithms2: instance of IVisualObjectSearchAlgorithms2 required for building an instance of " + this.getClass().getName());
    }
    algorithmOwner = owner;
  }


}
