/*
 * Runs a dialog on top of the visualisation instance. SetDialogInterface copies the caller's
 * interface values into the root frame's variables and warns about names the frame does not know.
 * UpdateOutputParameters later reads the frame variables named by the output bindings and writes
 * them back through the online manager, but only when the caller's flag word has the cookie's bit
 * set. The two methods share the initialized flag: the copy runs only while it is false, and
 * UpdateOutputParameters clears it so the next call copies again. The result short is a plain slot
 * that the IEC side sets and reads.
 */
package _3S.CoDeSys.VisuGenerated.runtime;

import app.text.Holder;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSourceFactory;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.visualization.DialogMode;
import _3S.CoDeSys.visualization.VisualizationBinding;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.VisuGenerated.GeneratedVisuInfo;
import _3S.CoDeSys.VisuGenerated.IDialogInterface;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfo;
import _3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogOutputWriter;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VariableKind;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.VisuStructHolder;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.Assignments.VisuVariable;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class implements the behavior for dialogs.
 *
 */
public final class DialogVisualisation extends VisualisationInstance
    implements IVisualisationDialogIEC, IVisualisationDialogOutputWriter
{
  private short result;   // dialog result
  /**
   * Guards SetDialogInterface so its copy runs once per cycle; it is set at the end of that method
   * and cleared in UpdateOutputParameters.
   */
  private boolean initialized;
  
  /**
   * Create a new instance of <code>DialogVisualisation</code>.
   */
  public DialogVisualisation(VisuRuntimeContext runtimeContext, VisualizationBinding binding, VisualisationProvider provider) 
  {
    super(runtimeContext, binding, provider);
    // Starts at -1 and keeps that value until SetResult is called; GetResult returns whatever is
    // stored, unchanged.
    this.result = -1;
    this.initialized = false;
  }
  
  /**
   * Expression names are turned into sources through the factory held by the visualization data;
   * the cast requires that data to be a VisuStructHolder, otherwise it throws ClassCastException.
   */
  private ExpressionSourceFactory getLibrary()
  {
    return ((VisuStructHolder)this.visuContext.getVisuInstance().getVisualizationData()).getSource();
  }

  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#SetResult(short, _3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public boolean SetResult(short result, IGlobalContext globalContext)
  {
    this.result = result;
    // Always reports false; the value is only stored.
    return false;
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#GetResult(_3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public short GetResult(IGlobalContext globalContext)
  {
    return this.result;
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#SetDialogInterface(_3S.CoDeSys.VisuGenerated.IDialogInterface, _3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public boolean SetDialogInterface(IDialogInterface dialogInterface, IGlobalContext globalContext)
  {
    if ( !this.initialized )
    {
      ExpressionSourceFactory library = getLibrary();
      GeneratedVisuInfo[] entries = this.getRootFrame().getEntries();
      // Holds the names of reference-kind entries in upper case, so the unknown-parameter check
      // below matches them regardless of case.
      Hashtable hashtable = new Hashtable();
      
      // With no entries, nothing is copied and no warnings are produced, yet the instance is still
      // marked initialized below.
      if ( null != entries && 0 < entries.length ) {
        for ( int i=0; i<entries.length; i++ ) {
          // Each root frame entry must be a VisuVariable, or this cast throws.
          VisuVariable entry = (VisuVariable)entries[i];
          Object value = dialogInterface.GetValue(entry.getVisuName());
          if ( VarKind.InterfaceVarReference == entry.getVisuTarget() )
          {
            if (null == entry.getVisuPath() && null != value)
            {
              // value is dereferenced here, so a reference entry without an interface value keeps
              // its current value.
              entry.setValue(value.toString());
            }
            // Reference names are recorded whether or not the interface returned a value for them.
            hashtable.put(entry.getVisuName().toUpperCase(), entry);
          }
          // Entries the interface has no value for keep their frame values. For a found entry, the
          // expression is first read with the init processor, and then the interface value is
          // stored into the frame variable of the same name.
          if ( null != value ) {   // variable found ?
            VariableKind kind = VariableKind.Undefined; 
            Holder kindHolder = new Holder(kind);
            // read the variable value
            this.getRootFrame().readExpression(
                library.createSource(entry.getVisuName()),
                this.getRuntimeContext().getVisuIndex(),
                this.getRuntimeContext().getInitProcessor(),
                this.visuData,
                kindHolder,
                globalContext);
            kind = (VariableKind)kindHolder.value;
            // set the parameter value to the frame
            this.getRootFrame().setVariable(entry.getVisuName(),value,globalContext);
          }
        }
        
        // Checks the reverse direction: every name the interface declares must exist as a frame
        // variable or as a recorded reference. For example, a declared name "speed" matches a
        // reference entry "Speed" through the upper-case key. A miss only adds a warning and does
        // not stop the loop.
        String[] parameterNames = dialogInterface.getVariables().toArray(new String[0]);
        for ( String parameterName : parameterNames)
        {
          if ( !this.getRootFrame().hasVariable(parameterName) && !hashtable.containsKey(parameterName.toUpperCase()) )
          {
            // the parameter was not found in the dialog parameter interface
            // create a warning message for the user
            String messageText = String.format(VisuMessages.unknownDialogParameterMessage(), 
                parameterName, 
                GetName(true,globalContext));
            this.getRuntimeContext().getMessageManager().AddWarning(messageText, 0);
          }
        }
      }
      
      // Set even when there are no entries, so repeated calls do nothing until
      // UpdateOutputParameters clears the flag.
      this.initialized = true;
    }
    return false;
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#GetDialogInterfaceSize(_3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public int GetDialogInterfaceSize(IGlobalContext globalContext)
  {
    // The size is the root frame's variable count, not the number of values the interface holds.
    return this.getRootFrame().getCount();
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#GetInstance(_3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public Object GetInstance(IGlobalContext globalContext)
  {
    return this;
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC#GetDialogInterface(_3S.CoDeSys.VisuGenerated.IDialogInterface, _3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public boolean GetDialogInterface(IDialogInterface dialogInterface, IGlobalContext globalContext)
  {
    // Returns false and leaves the passed interface unchanged.
    return false;
  }
  
  
  
  /* -------------------------------------------------------------------------------------
   * IVisualisationDialogOutputWriter
   * -------------------------------------------------------------------------------------
   */

  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.IVisualisationDialogOutputWriter#UpdateOutputParameters(_3S.CoDeSys.VisuGenerated.IVisuStructDialogOutputInfoList, short, _3S.CoDeSys.ConvertedIECCode.IGlobalContext)
   */
  @Override
  public void UpdateOutputParameters(IVisuStructDialogOutputInfoList outputInfoList, short cookie, IGlobalContext globalContext)
  {
    ExpressionSourceFactory library = getLibrary();
    
    // Cleared before the null check, so even a null list lets the next SetDialogInterface copy
    // again.
    this.initialized = false;
    
    if (outputInfoList == null) return;

    long writeOutputFlags = outputInfoList.Get_dwwriteoutputflags();
    long value = 1;
    short index = cookie;
    
    // Builds the single-bit mask 1 << cookie. A cookie of 3 gives 8 (bit 3), and zero or a
    // negative cookie leaves 1. From 64 on, the bit shifts out and the mask is 0, so nothing is
    // written.
    while ( index > 0)
    {
      value = value << 1;
      index --;
    }

    // Outputs are written only when the caller's flag word has this cookie's bit set.
    if( (writeOutputFlags & value) != 0) 
    {
      IVisuStructDialogOutputInfo[] outputArray = outputInfoList.Get_arrinfo();       
      if ( null != outputArray && 0 < outputArray.length ) {
        ArrayList writable = new ArrayList();
        for ( int i=0; i<outputArray.length; i++ ) {
          Object currOutputObj = outputArray[i].Get_piecvalue();           
          // Each output must carry a ValueBinding. A binding without a descriptor, or whose value
          // is not a String, is skipped without any message.
          if ( currOutputObj instanceof ValueBinding )
          {
            ValueBinding valueObject = (ValueBinding)currOutputObj;
            if ( null != valueObject.getDescriptor() && valueObject.getValue() instanceof String )
            {
              // The String is a frame expression: its current value becomes the descriptor's
              // pending value, and the descriptor is queued for writing.
              String stExpr = (String)valueObject.getValue();
              IVisuOnlineVariable out = this.getRootFrame().getOnlineVariable(library.createSource(stExpr));
              if ( null == out )
              {
                this.getRuntimeContext().getMessageManager().AddError(String.format(VisuMessages.parameterVariableNotFoundMessage(), stExpr),0);
              }
              else
              {
                valueObject.getDescriptor().setPendingValue(out.GetValue(globalContext));
                writable.add(valueObject.getDescriptor());
              }
            }
          }
          else
          {
        	  this.getRuntimeContext().getMessageManager().AddError(
        	      "IVisuStructDialogOutputInfo.Get_piecvalue returned no IInputVariable instance",0);
          }
        }
        
        // All queued descriptors are written in one call, and only if at least one lookup
        // succeeded.
        if ( 0 < writable.size())
        {
          // Each queued descriptor must be a Watch, or toArray throws ArrayStoreException.
          Watch[] writables = (Watch[]) writable.toArray(new Watch[0]);
          if ( this.getRuntimeContext().getOnlineManager() instanceof IIntegratedVisuOnlineManager )
          {
            ((IIntegratedVisuOnlineManager)this.getRuntimeContext().getOnlineManager()).WriteVariables(writables);
          }
          else 
          {
            // Writing needs the integrated manager; without it the collected values are dropped
            // and an error is logged.
            this.getRuntimeContext().getMessageManager().AddError("VisuOnlineManager is no IIntegratedVisuOnlineManager",0);
          }
        }
      }
    }
  }

  
  
  /* -------------------------------------------------------------------------------------
   * Internals
   * -------------------------------------------------------------------------------------
   */

  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.runtime.VisualisationInstance#getEventType()
   */
  @Override
  protected DialogMode getEventType()
  {
    // Tells the base instance to handle its events in dialog mode.
    return DialogMode.ForDialog;
  }
}
