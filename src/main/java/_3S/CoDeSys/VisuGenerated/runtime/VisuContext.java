/*
 * Holds per-instance lookup state for building a visualization: three maps keyed by visual element
 * (top-level position, bound element descriptor, mapped visualization), the expression source
 * factory, client data, the error code mapper, and two lists of online objects that are finished
 * at disposal. The getters return -1 or null for a null or unknown element. Dispose first updates
 * all registered output watches, then releases the registered expressions, and empties both lists.
 */
package _3S.CoDeSys.VisuGenerated.runtime;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.visualization.VisualizationLookup;
import _3S.CoDeSys.elements.ElementDescriptor;
import _3S.CoDeSys.VisuGenerated.TableBuilder;
import _3S.CoDeSys.VisuGenerated.ErrorCodeMapper;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisuInstanceFactory;
import _3S.CoDeSys.VisuGenerated.VisuStructHolder;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.Assignments.AssignmentProvider;
import app.core.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class hold context information for the instance creation of a visualization.
 * 
 *
 */
public final class VisuContext implements  VisuStructHolder, Disposable {
    private HashMap<IVisualElementIEC, Integer> positions;
    private HashMap<IVisualElementIEC, ElementDescriptor> visualElements;
    private HashMap<IVisualElementIEC, IVisualisationIEC> visualizations;
    private VisuInstanceFactory inputVariablesChecker;
    private IVisuStructClientData clientData;
    private VisualizationLookup messageManager = null;
    /**
     * Each context owns its own mapper, so a code produced by GetErrorCode refers to this mapper's
     * message table and is decoded by this context's GetErrorMessage.
     */
    private ErrorMessageMapper errorHandling = new ErrorMessageMapper();
    private KeyedFlagSet keyedFlags;
    private ArrayList<Watch> outputObjects;
    private ArrayList<OnlineExpression> objects;
    private ExpressionSourceFactory library;

    public VisuContext() {
        super();
        this.positions = new HashMap<IVisualElementIEC, Integer>();
        this.visualElements = new HashMap<IVisualElementIEC, ElementDescriptor>();
        this.visualizations = new HashMap<IVisualElementIEC, IVisualisationIEC>();
        this.keyedFlags = new KeyedFlagSet();
        this.outputObjects = new ArrayList<Watch>();
        this.objects = new ArrayList<OnlineExpression>();

        // The message lookup comes from the service registry at construction, not from the caller.
        this.messageManager = ServiceRegistry.getVisualizationLookup();
    }


    /**
     * Stores the top level position of a visual element if none is stored yet.
     */
    public void setTopLevelPosition(IVisualElementIEC visualElementIEC, int position) {
        // The first position stored wins and later calls for the same element are ignored; for
        // example, storing positions 3 and then 7 leaves 3.
        if (!this.positions.containsKey(visualElementIEC)) {
            this.positions.put(visualElementIEC, new Integer(position));            
        }
    }
    
    @Override
    public void bindData(IVisualElementIEC visualElementIEC,  ElementDescriptor elementDescriptor)
    {
      // Null elements are rejected. A second bind for the same element replaces its descriptor,
      // unlike the first-wins rule for positions and mappings.
      if ( visualElementIEC == null )
        throw new NullPointerException("visualElementIEC");
      this.visualElements.put(visualElementIEC, elementDescriptor);
    }
    
    
    @Override
    public void AddMapping(IVisualElementIEC visualElementIEC, IVisualisationIEC visualizationIEC) {
      // The first mapping wins, as with positions.
      if (!this.visualizations.containsKey(visualElementIEC)) {
            this.visualizations.put(visualElementIEC, visualizationIEC);            
        }      
    }

    /*
     * (non-Javadoc)
     * @see _3S.CoDeSys.VisuGenerated.VisuStructHolder#GetTopLevelPosition(_3S.CoDeSys.VisuGenerated.IVisualElementIEC)
     */
    @Override
    public int GetTopLevelPosition(IVisualElementIEC visualElementIEC) {
        // -1 is returned when the element is null or has no stored position.
        int retVal = -1;
        if ( null != visualElementIEC ) {
            if ( this.positions.containsKey(visualElementIEC) ) {
                Object key = this.positions.get(visualElementIEC);
                retVal = ((Integer)key).intValue();
            }            
        }
        return retVal;
    }
    
    /**
     * Returns null if no element descriptor is bound to the visual element.
     */
    @Override
    public ElementDescriptor GetVisualElem(IVisualElementIEC visualElementIEC) {
       ElementDescriptor retVal = null;
       if ( null != visualElementIEC ) {
            if ( this.visualElements.containsKey(visualElementIEC) ) {
                retVal = this.visualElements.get(visualElementIEC);
            }            
        }
        return retVal;
    }

    @Override
    public IVisualisationIEC GetVisualization(IVisualElementIEC visualElementIEC) {
        IVisualisationIEC retVal = null;
        if (null != visualElementIEC) {
            if (this.visualizations.containsKey(visualElementIEC)) {
                retVal = (IVisualisationIEC) this.visualizations.get(visualElementIEC);
            }
        }
        return retVal;
    }

    /*
     * (non-Javadoc)
     * @see _3S.CoDeSys.VisuGenerated.VisuStructHolder#getInputVariablesChecker()
     */
    @Override
    public VisuInstanceFactory getInputVariablesChecker() {
        return this.inputVariablesChecker;
    }

    public void setInputVariablesChecker(VisuInstanceFactory checker) {
        this.inputVariablesChecker = checker;
    }

	@Override
	public IVisuStructClientData getClientData() {
		return this.clientData;
	}

	public void setClientData(IVisuStructClientData data) {
		this.clientData = data;
	}

	@Override
	public String GetErrorMessage(long errorCode) {
		return this.errorHandling.messageForCode(errorCode);
	}
	
	@Override
	public long GetErrorCode(String stringValue) {
		return this.errorHandling.errorCodeOf(stringValue);
	}
    
	public VisualizationLookup getMessageManager() {
      return messageManager;
  }
	
	@Override
	public ErrorCodeMapper getErrorHandling () 
	{
	  return this.errorHandling;
	}
	
  /* (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.VisuStructHolder#getAssignmentTools()
   */
  @Override
  public TableBuilder getAssignmentTools()
  {
    // Returns the shared AssignmentProvider instance rather than any state of this context.
    return AssignmentProvider.getInstance();
  }
  
  
  
  /**
   * Get a set to track visu elements.
   * @return The set.
   */
  public KeyedFlagSet getKeyedFlags()
  {
    return this.keyedFlags;
  }
  
  /**
   * Adds an object which is updated on {@link #Dispose()}.
   */
  public void addOutputObject(Watch output)
  {
    this.outputObjects.add(output);
  }
  
  public void addObject(OnlineExpression object)
  {
    this.objects.add(object);
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.VisuStructHolder#Dispose()
   */
  @Override
  public void Dispose()
  {
    // update the output objects
    for (int i=0; i<this.outputObjects.size(); i++)
    {
      // A failing update is swallowed, so the remaining outputs still get updated.
      try
      {
        ((Watch)this.outputObjects.get(i)).update();
      } 
      catch (Exception e) {;}
    }
    // Cleared afterwards, so a second Dispose does not update the same outputs again.
    this.outputObjects.clear();

    // release the expression objects
    for (int i=0; i<this.objects.size(); i++)
    {
      // Release failures are swallowed in the same way, so every expression gets a release
      // attempt.
      try
      {
        ((OnlineExpression)this.objects.get(i)).release();
      } 
      catch (Exception e) {;}
    }
    this.objects.clear(); 
  }

  @Override
  public void setDataSource(ExpressionSourceFactory data)
  {
    // Dialog code fetches the factory set here through getSource and uses it to build expression
    // sources from variable names.
    this.library = data;
  }
  
  @Override
  public ExpressionSourceFactory getSource()
  {
     return this.library;
  }
}
