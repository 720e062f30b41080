package _3S.CoDeSys.VisuGenerated.runtime;

import _3S.CoDeSys.core.types.IlOpCode;
import _3S.CoDeSys.core.Nodes.NodeHolder;
import _3S.CoDeSys.elements.VarKind;
import _3S.CoDeSys.visualization.DialogMode;
import _3S.CoDeSys.visualization.ElementHandle;
import _3S.CoDeSys.visualization.ParameterSource;
import _3S.CoDeSys.visualization.ParameterInfo;
import _3S.CoDeSys.visualization.VisualizationBinding;
import _3S.CoDeSys.VisuGenerated.DebugUtil;
import _3S.CoDeSys.VisuGenerated.IVisualisationDialogIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.VisualisationProvider;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.Assignments.VisuVariable;

import java.util.ArrayList;

/**
 * This factory implements the creation of standard visualizations.
 *
 */
public final class VisualisationFactory implements
    VisualisationProvider
{
  /**
   * Creates the binding object and binds it to the visualization described by the context.
   */
  private VisualizationBinding createBinding(VisuRuntimeContext context)
  {
    VisualizationBinding binding = ServiceRegistry.getVisualizationBinding();
    binding.bindVisualization(context.getVisuCount(), context.getMainProcessor(), context.getCycleProcessor());
    return binding;
  }
  
  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.VisualisationProvider#getVisualisation(VisuRuntimeContext)
   */
  @Override
  public IVisualisationIEC getVisualisation(VisuRuntimeContext context)
  {
    VisualizationBinding binding = this.createBinding(context);
    return new VisualisationInstance(context, binding,this);
  }

  /*
   * (non-Javadoc)
   * @see _3S.CoDeSys.VisuGenerated.VisualisationProvider#getDialogVisualisation(VisuRuntimeContext)
   */
  @Override
  public IVisualisationDialogIEC getDialogVisualisation(VisuRuntimeContext context)
  {
    // Both the plain and the dialog visualisation get a fresh binding per call, so two calls never
    // share one binding.
    VisualizationBinding binding = this.createBinding(context);
    DialogVisualisation dialog = new DialogVisualisation(context, binding,this);
    NodeHolder holder;
    // Without an element handle no parameter interface can be read, and the dialog is returned
    // without its own online access object.
    if ( null != (holder = binding.getHandle()) )
    {
      ParameterSource catalog = ServiceRegistry.getParameterSource();
      catalog.setHandle((ElementHandle)holder.getNode().getHolder());
      ParameterInfo[] parameters = catalog.getParameterInfos(DialogMode.ForDialog); // get parameter interface
      if ( null != parameters && 0 < parameters.length )
      {
        // if a parameter interface of dialog parameters is available, create a new online access object where the
        // interface variables are added to the variable list
        ArrayList list = new ArrayList();
        for ( int i = 0; i < parameters.length; i++ )
        {
          // Only input, in-out and reference parameters become dialog variables; every other
          // parameter kind is skipped.
          if ( IlOpCode.VarInput == parameters[i].getVarType() ||
               IlOpCode.VarInOut == parameters[i].getVarType() ||
               IlOpCode.Reference == parameters[i].getVarType() ) 
          {
            // Reference parameters are marked as InterfaceVarReference so that SetDialogInterface
            // can later copy their value into the entry instead of reading an expression.
            if ( IlOpCode.Reference == parameters[i].getVarType() )
            {
              list.add(new VisuVariable(parameters[i].getName(),
                null,    // no variable path
                VarKind.InterfaceVarReference,
                parameters[i].getIecType()));
            }
            else
            {
              list.add(new VisuVariable(parameters[i].getName(),
                null,    // no variable path
                VarKind.InterfaceVar,
                parameters[i].getIecType()));
            }
          }
        }
        // When no parameter qualified, the dialog keeps whatever online access it already had.
        if ( 0 < list.size() )    // only add the new access object if there are any variables
        {
          // get variable list as an array
          VisuVariable[] variables = (VisuVariable[]) list.toArray(new VisuVariable[0]);
          
          VisuContext visuContext = null;
          if ( context.getVisuInstance().getVisualizationData() instanceof VisuContext )
          {
            visuContext = (VisuContext)context.getVisuInstance().getVisualizationData();
          }
          
          // The assertion runs before initWithEntries, so a missing VisuContext is reported before
          // a null context is handed on.
          DebugUtil.assertCondition(visuContext != null, "VisualizationData is necessary for creation fo a dialog object"); 
                    
          // create a new visu online access object and initialize it with the variable list
          VisuOnlineAccess onlineAccess = ServiceRegistry.getVisuOnlineAccess();
          onlineAccess.initWithEntries(variables, context.getMessageManager(), visuContext);
          
          dialog.setOnlineAccess(onlineAccess);
        }
      }
    }
    return dialog;
  }
}
