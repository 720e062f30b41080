/*
 * Tracks the online variables that visualization elements register and forwards value writes to
 * ServiceAccess.applyUpdates. bind must run first: it stores the mode and message manager and
 * takes the VisuContext that RegisterVariable uses to parse expressions and find element
 * positions. RegisterVariable resolves an expression, turns it into a constant, local or online
 * variable, and records it both in a flat registry and in a per-element list. unregisterVariable
 * undoes both records, and activate clears them. Writes either go out at once through
 * WriteVariables or are queued with addPendingWrite and flushed by reset.
 */
package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.visualization.ValueSetter;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceAccess;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.DisplayController;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.ExpressionResolver;
import _3S.CoDeSys.VisuGenerated.online.variables.LocalExpressionValue;
import _3S.CoDeSys.VisuGenerated.IGeneratedVisualizationInstance;
import _3S.CoDeSys.VisuGenerated.IIntegratedVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.VariableKind;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import app.core.ComponentId;
import app.text.Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public final class OnlineManager implements IVisuOnlineManager, DisplayController, IIntegratedVisuOnlineManager
{
    /**
     * Stays ComponentId.EMPTY until bind replaces it. It is passed to every OnlineVariable and
     * every applyUpdates call.
     */
    private ComponentId mode = ComponentId.EMPTY;

    private VisuContext _visualization;
    private IVisuMessageManager _messages;

    /**
     * Used as a set: the keys are the registered variables and the values are always null.
     */
    private HashMap<IVisuOnlineVariable, Object> _variables = new HashMap<IVisuOnlineVariable, Object>();
    /**
     * A per-element list may hold the same variable more than once, because RegisterVariable
     * appends without checking. unregisterVariable removes every copy.
     */
    private HashMap<IVisualElementIEC, ArrayList<IVisuOnlineVariable>>  _elementVariables = new HashMap<IVisualElementIEC, ArrayList<IVisuOnlineVariable>>();

    private ArrayList<Watch> _pendingWrites = new ArrayList<Watch>();

    /**
     * Set only by setHandler. When non-null, it runs a second pass over every expression in
     * RegisterVariable.
     */
    private ExpressionResolver _contextOverride = null;
    

    /**
     * dataContext may be null. In that case no visualization context is looked up, the kind stays
     * Undefined and nothing is added to the per-element lists. This needs bind to have set
     * _visualization.
     */
    @Override
    public IVisuOnlineVariable RegisterVariable(IVisualElementIEC dataContext, String stExpression, IGlobalContext globalContext)
    {
        IVisualisationIEC visualizationContext = null;

        ExpressionSource expressionDesc = _visualization.getSource().createSource(stExpression);

        VariableKind varType = VariableKind.Undefined;
        
        _3S.CoDeSys.VisuGenerated.VisuContext context = null; 
        if(null != dataContext)
        {
            visualizationContext = _visualization.GetVisualization(dataContext);

            // Only a VisuContext can resolve the expression and report its kind; otherwise
            // the kind stays Undefined and the default branch is taken.
            if((null != (context = (visualizationContext instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (_3S.CoDeSys.VisuGenerated.VisuContext)visualizationContext : null))))
            {
                Holder<VariableKind> kindRef = new Holder<VariableKind>(varType); 
                expressionDesc = context.resolveExpression(expressionDesc, kindRef);
                varType = kindRef.value;
            }
        }

        if(null != _contextOverride)
            expressionDesc = _contextOverride.resolveElementExpression(expressionDesc);

        IVisuOnlineVariable var = null;
        Object initialValue;

        Holder<Object> constantRef = new Holder<Object>(initialValue = null); 
        // The constant test uses the raw stExpression text, not the resolved expressionDesc, so
        // resolution does not change whether a ConstantVariable is built.
        boolean isConstant = ConstantParser.evaluate(stExpression, constantRef);
        Object constantValue = constantRef.value;
        
        if (isConstant)
        {
              var =  new ConstantVariable(constantValue);
        }
        else
        {
            long elementId = 0;
            // The element's top-level position is narrowed to a short, stored in a ValueSetter
            // from ServiceRegistry, and read back as the long id given to the new OnlineVariable.
            int topLevelPosition = _visualization.GetTopLevelPosition(dataContext);
            ValueSetter eid = ServiceRegistry.getValueSetter();
            eid.setShort((short) topLevelPosition);
            elementId = eid.getValue();

            switch(varType)
            {
            // VarInput and the default branch build the same OnlineVariable and differ only in the
            // last argument: true here, false below.
            case VarInput:
                var = new OnlineVariable(mode, expressionDesc, dataContext, visualizationContext, elementId, _visualization, this, _messages, true);
                break;
            case VarLocal:
                // This always holds here, because varType only leaves Undefined inside the branch
                // that set context. Local variables are not created here; they are fetched from
                // the root frame by their expression.
                assert context != null;
                var = context.getRootFrame().getOnlineVariable(expressionDesc);
                break;
            default:
                var = new OnlineVariable(mode, expressionDesc, dataContext, visualizationContext, elementId, _visualization, this, _messages, false);
                break;
            }
        }

        // Registering the same variable twice keeps one entry here but adds a second entry to the
        // element's list below.
        if(!_variables.containsKey(var))
            _variables.put(var, null);

        if(null != dataContext)
        {
            Object entry = null;
            ArrayList<IVisuOnlineVariable> variables;
            if(null == (variables = _elementVariables.get(dataContext)))
                _elementVariables.put(dataContext, variables = new ArrayList<IVisuOnlineVariable>());
            variables.add(var);
        }

        return var;
    }

    @Override
    public void bind(ComponentId mode, IGeneratedVisualizationInstance visualizationInstance, IVisuMessageManager messages)
    {
        this.mode = mode;
        this._messages = messages;
        
        IVisualizationData data =  visualizationInstance.getVisualizationData();
        // If the data is not a VisuContext, _visualization keeps its previous value and the
        // failure is reported through VisuHelpers.assertCondition.
        if(null != data && (data instanceof VisuContext))
            _visualization = (VisuContext)data;
        else
            VisuHelpers.assertCondition(false, "IGeneratedVisualizationInstance.VisualizationData is no VisualizationData instance");
    }

    @Override
    public void reset()
    {
        // Flushes all queued writes in one applyUpdates call. The list is cleared afterwards, so a
        // second reset with no new writes sends nothing.
        if(0 < _pendingWrites.size())
        {
            Watch[] watches = _pendingWrites.toArray(new Watch[0]);
            ServiceAccess.applyUpdates(mode, watches);
            _pendingWrites.clear();
        }
    }


    @Override
    public void activate()
    {
        // Drops every registration without calling Release, Suspend or Dispose on the variables.
        _variables.clear();
        _elementVariables.clear();
    }

    @Override
    public void setHandler(ExpressionEvaluator h)
    {
        // Any handler that is not an ExpressionResolver, null included, clears the override.
        _contextOverride = h instanceof ExpressionResolver ? (ExpressionResolver)h : null;
    }

    public void unregisterVariable(IVisuOnlineVariable v)
    {
        assert v != null;

        // Emptied elements are collected here and removed after the loop, because removing from a
        // HashMap while iterating its entrySet throws ConcurrentModificationException.
        ArrayList<IVisualElementIEC> empty = new ArrayList<IVisualElementIEC>();
        for(Map.Entry<IVisualElementIEC, ArrayList<IVisuOnlineVariable>> vd : _elementVariables.entrySet())
        {
            ArrayList<IVisuOnlineVariable> variables = vd.getValue();
            HashSet<IVisuOnlineVariable> currentVariable = new HashSet<IVisuOnlineVariable>();
            currentVariable.add(v);
            // remove all occurrences of v
            // from the element's variables
            //
            variables.removeAll(currentVariable);

            if(variables.isEmpty())
                empty.add((IVisualElementIEC)vd.getKey());
        }

        // remove all empty references
        //
        for(IVisualElementIEC data : empty)
            _elementVariables.remove(data);

        // remove reference to variable instance
        //
        _variables.remove(v);
    }

    /**
     * Queues the watch without sending it; nothing reaches applyUpdates until reset runs.
     */
    public void addPendingWrite(Watch watch)
    {
        _pendingWrites.add(watch);
    }

    /**
     * Returns the live internal list, or null for an element with no registered variables.
     */
    public Iterable<IVisuOnlineVariable> getVariables(IVisualElementIEC dataContext)
    {
        Object entry = null;
        return _elementVariables.get(dataContext);
    }

    /**
     * Only registrations that are OnlineVariable instances take part; each one whose visualisation
     * equals visu is resumed when active is true and suspended otherwise. All other registrations
     * are skipped.
     */
    public void setVisualizationActive(IVisualisationIEC visu, boolean active, IGlobalContext glbCtx)
    {
        Object entry = null;
        Object elem = null;
        for(IVisuOnlineVariable dataSet : _variables.keySet())
        {
            OnlineVariable opv;
            if(null != (opv = (dataSet instanceof OnlineVariable ? (OnlineVariable)dataSet : null)))
            {
                IVisualisationIEC curVisu = (IVisualisationIEC)opv.getVisualisation();
                if(null != curVisu && curVisu.equals(visu))
                { 
                    if(active)
                        opv.Resume(glbCtx);
                    else
                        opv.Suspend(glbCtx);
                }
            }
        }
    }

    @Override
    public void WriteVariable(Watch newValue)
    {
        // Wraps the single watch in an array, so the same filtering applies.
        WriteVariables(new Watch[] { newValue });
    }

    @Override
    public void WriteVariables(Watch[] values)
    {
        // A null or empty array sends nothing. LocalExpressionValue watches are dropped because
        // their writes already land in the local variable through setPendingValue. For example,
        // [local, remote] sends only [remote], and [local] alone makes no call.
        if (null != values && 0 < values.length)
        {
            ArrayList<Watch> filtered = new ArrayList<Watch>();
            // local expression values are not passed on
            for (int i = 0; i < values.length; i++)
            {
                if (!(values[i] instanceof LocalExpressionValue))
                    filtered.add(values[i]);
            }
            if (0 < filtered.size())
            {
                values = (Watch[])filtered.toArray(new Watch[0]);
                ServiceAccess.applyUpdates(mode, values);
            }
        }
    }
}
