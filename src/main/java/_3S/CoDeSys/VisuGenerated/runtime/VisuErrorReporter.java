package _3S.CoDeSys.VisuGenerated.runtime;

import _3S.CoDeSys.visualization.ValueSetter;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.Elements.ElementNode;

/**
 * This class adds error messages into the visu message manager. The messages can also be assigned to a
 * specific element.
 * 
 *
 */
public final class VisuErrorReporter 
{
  private IVisuMessageManager messageManager;
  private ErrorCodeMapper errorHandling;
  
  /**
   * Creates a new instance of {@link VisuErrorReporter}.
   */
  public VisuErrorReporter(VisualisationParameters params) 
  {
    messageManager = params.getMessageManager();
    // The error mapper is captured once at construction, so later changes to the visualization
    // data are not seen here.
    errorHandling = params.getVisuInstance().getVisualizationData().getErrorHandling();
  }
  
  /**
   * Adds an error message into the visu log.
   * 
   * @param ex The exception which causes this message.
   */
  public void reportError(RuntimeException ex)
  {
    // An element id of 0 means the error belongs to no specific element.
    addError(0,ex);
  }

  /**
   * Creates an error message and assign this error to a specific element.
   * 
   * @param currentElement The current visu element which causes the error message.
   * @param ex             The exception which causes this message. 
   */
  public void reportElementError(ElementNode currentElement, RuntimeException ex)
  {
    // The error state is set on the element before the message is logged. Elements without generic
    // access only get the log entry.
    if ( currentElement.getElement() instanceof IVisualElementIECGenericAccess) // can the element hold an error state
    {
      ((IVisualElementIECGenericAccess)currentElement.getElement()).
          SetErrorState(errorHandling.errorCodeOfException(ex));  // assign the error message to the visu element
    }
    ValueSetter eObject = ServiceRegistry.getValueSetter();
    // The element index is narrowed to short, so indices above 32767 wrap before they are stored
    // as the element identifier.
    eObject.setShort((short)currentElement.getIndex());  // create an object to store the identifier of the current element
    addError(eObject.getValue(),ex);        // add error message with the element identifier
  }

  /**
   * Creates an error message and assign it to a specific visu element.
   * 
   * @param visualElementIEC  The current visu element which causes the error message.
   * @param ex                The exception which causes this message. 
   */
  public void reportVisualElementError(IVisualElementIEC visualElementIEC, RuntimeException ex)
  {
    if ( visualElementIEC instanceof IVisualElementIECGenericAccess ) // can the element hold an error state
    {
      ((IVisualElementIECGenericAccess)visualElementIEC).SetErrorState(errorHandling.errorCodeOfException(ex)); // assign the error message to the visu element
    }
    addError(0,ex);
  }

  /**
   * Adds an error message into the visu message manager.
   * 
   * @param eValue  The identifier of the current element.
   * @param ex      The exception which causes this message.
   */
  private void addError(long eValue, RuntimeException ex) 
  { 
    messageManager.AddError(ex.getMessage(),eValue);
  }
}
