package _3S.CoDeSys.visualization;

import D.A.A.AttributeReader;
import _3S.CoDeSys.A.C.ComponentRegistry;
import _3S.CoDeSys.N.TraceObject;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

/**
 * Handler for the Visualization XML element; it routes nested object and trace elements to their
 * own handlers.
 */
public final class VisualizationRoot extends BaseElementHandler
{
  /**
   * this attribute holds the parse result of the embedded IVisualObject element.
   */
  private VisualObjectHolder visualObjectHolder;
  
  public VisualizationRoot()
  {
    visualObjectHolder = new VisualObjectHolder();
  }

  
  @Override
  public String getElementName()
  {
    return "Visualization";
  }
  
  @Override
  public void startElement(String name, AttributeReader attributes,
                                              Stack<ElementHandler> stack)
  {
    super.startElement(name, attributes, stack);
    if (name.equalsIgnoreCase ("IVisualObject"))
    {
      // The same holder is pushed every time, so repeated IVisualObject elements parse into one
      // object.
      stack.push(visualObjectHolder);
    }
    else if(name.equalsIgnoreCase("ITraceObject"))
    {
      stack.push(new TraceObject());
    }
  }
  
  @Override
  public void childCompleted(Object obj)
  {
    if(obj instanceof TraceObject)
    {
      TraceObject trcObj = (TraceObject)obj;
      // Each completed trace object is registered globally under its GUID.
      ComponentRegistry.getInstance().registerObject(trcObj.getGuid(), trcObj);
    }
  }
  
  /**
   * @return the handler of the embedded IVisualObject element
   */
  public VisualObjectHolder getVisualObjectHolder()
  {
    return visualObjectHolder;
  }
}
