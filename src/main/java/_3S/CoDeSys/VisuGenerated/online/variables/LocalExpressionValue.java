/*
 * Exposes a LocalExpressionVariable as a Watch. process links the variable and the context and
 * builds the binding; after that, value reads and pending writes go straight to the variable.
 * OnlineManager.WriteVariables drops these watches before calling applyUpdates.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.online.ExpressionHolder;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.ValueSetter;
import _3S.CoDeSys.VisuGenerated.VisuCodeHandler;
import _3S.CoDeSys.elements.ValueHolder;

import java.util.Date;

public final class LocalExpressionValue implements Watch, VisuCodeHandler
{
    private LocalExpressionVariable localVariable = null;

    private IGlobalContext context = null;


    private DataTypeSource constantValue;

    /**
     * Leaves the variable unset. process must run before any value or lifecycle method, since
     * those dereference localVariable.
     */
    public LocalExpressionValue()
    {
    }

    public LocalExpressionValue(ValueSetter localVisualizationVariable, IGlobalContext context)
    {
        process(localVisualizationVariable, context);
    }
    
    @Override
    public void process(ValueSetter setter, IGlobalContext context)
    {
        // Rejects null and any setter that is not a LocalExpressionVariable, leaving the earlier
        // fields unchanged. context is stored without a null check.
        if (setter == null)
        {
            throw new NullPointerException("localVisualizationVariable");
        }

        LocalExpressionVariable localExpression = 
            setter instanceof LocalExpressionVariable ? (LocalExpressionVariable)setter : null;
        
        if(localExpression == null)
            throw new IllegalArgumentException("localVisualizationVariable: " +
                "Only implementations of LocalVisualizationExpressionVariable supported");

        this.localVariable = localExpression;
        this.context = context;
        // The binding text is the variable's instance path and its type is the variable's
        // DataType, which is null for IEC types that setTypedValue does not list.
        constantValue = new ExpressionHolder(localVariable.getDataType(), localVariable.getName());
    }

    @Override
    public DataTypeSource getBinding()
    {
        return constantValue;
    }

    private void refresh(Object value, ValueHolder holder)
    {
        reset();
    }

    private void reset()
    {
    }

    public Date getTimestamp()
    {
        return new Date(0);
    }

    @Override
    public ResultCode getState()
    {
        return ResultCode.Good;
    }

    public boolean isForced()
    {
        return false;
    }

    @Override
    public Object getValue()
    {
        return localVariable.GetValue(context);
    }

    public byte[] getRawValue()
    {
        return null;
    }

    @Override
    public Object getPendingValue()
    {
        // Reads the same current value as getValue; no separate pending copy is kept.
        return localVariable.GetValue(context);
    }

    @Override
    public void setPendingValue(Object value)
    {
        // Writes straight into the local variable, so getValue returns the new value at once.
        localVariable.WriteValue(value, context);
    }

    public byte[] getRawPrepared()
    {
        return null;
    }

    @Override
    public void start()
    {
        localVariable.Suspend(context);
    }

    @Override
    public void stop()
    {
        localVariable.Resume(context);
    }

    public String getStringValue()
    {
        return null;
    }

    @Override
    public void update()
    {
        localVariable.Release(context);
    }

    @Override
    public IVisuOnlineVariable getOnlineVariable()
    {
        // The same object that was passed to process.
        return localVariable;
    }


}
