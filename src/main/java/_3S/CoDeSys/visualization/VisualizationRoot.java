/*
 * Handles the top-level Visualization XML element while it is parsed through a stack of handlers.
 * Nested IVisualObject elements go to the one VisualObject made in the constructor, so repeated
 * elements of that kind fill the same object. Each ITraceObject gets a new TraceObject handler,
 * and when a trace object completes it is registered in the component registry under its GUID.
 * Other completed children are ignored.
 */
package _3S.CoDeSys.visualization;

import app.protocol.AttributeReader;
import _3S.CoDeSys.core.components.ComponentRegistry;
import _3S.CoDeSys.Trace.TraceObject;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;

import java.util.Stack;

public final class VisualizationRoot extends BaseElementHandler
{
  /**
   * this attribute holds the parse result of the embedded IVisualObject element.
   */
  private VisualObject visualObjectHolder;
  
  public VisualizationRoot()
  {
    visualObjectHolder = new VisualObject();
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
    // The base handling runs before any child handler is pushed onto the stack.
    super.startElement(name, attributes, stack);
    if (name.equalsIgnoreCase ("IVisualObject"))
    {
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
      ComponentRegistry.getInstance().registerObject(trcObj.getGuid(), trcObj);
    }
  }
  
  /**
   * @return the handler of the embedded IVisualObject element
   */
  public VisualObject getVisualObjectHolder()
  {
    return visualObjectHolder;
  }
}
