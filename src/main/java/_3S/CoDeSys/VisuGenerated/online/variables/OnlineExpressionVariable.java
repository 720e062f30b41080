/*
 * Wraps an OnlineExpression as a Watch and also supplies an OnlineExpressionHandle over the same
 * expression as its online variable. invokeElement sets all three fields. State and value are read
 * live from the expression, and pending values are ignored. start, stop and update act on the
 * shared expression, so they also affect the handle.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.VisuGenerated.online.ExpressionHolder;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.OnlineVariableHolder;
import _3S.CoDeSys.VisuGenerated.VisuElementCallback;

import java.util.Date;

public final class OnlineExpressionVariable implements Watch, OnlineVariableHolder, VisuElementCallback
{
    private OnlineExpression onlineExpression = null;
    private OnlineExpressionHandle variable = null;
    private DataTypeSource constantValue;

    /**
     * Leaves every field null; invokeElement must run before any state, value or lifecycle call.
     */
    public OnlineExpressionVariable()
    {
    }

    public OnlineExpressionVariable(OnlineExpression onlineExpression, DataType dataType,
                                    String stExpression)
    {
        invokeElement(onlineExpression, dataType, stExpression);
    }

    @Override
    public void invokeElement(OnlineExpression onlineExpression, DataType dataType,
                              String stExpression)
    {
        // Both checks run before any field is assigned, so a rejected call keeps the previous
        // expression and binding. dataType is not checked and may be null.
        if (onlineExpression == null)
        {
            throw new NullPointerException("onlineExpression");
        }

        if (stExpression == null)
        {
            throw new NullPointerException("stExpression");
        }

        this.onlineExpression = onlineExpression;

        // The handle and this watch share one OnlineExpression, so they share its activation state
        // as well.
        this.variable = new OnlineExpressionHandle(onlineExpression, dataType);
        this.constantValue = new ExpressionHolder(dataType, stExpression);
    }

    @Override
    public DataTypeSource getBinding()
    {
        return constantValue;
    }

    private void onExpressionChanged(OnlineExpression onlineExpression)
    {
        resetState();
    }

    private void resetState()
    {
    }

    public Date getTimestamp()
    {
        // The Unix epoch, not a sample time.
        return new Date(0);
    }

    @Override
    public ResultCode getState()
    {
        return onlineExpression.getState();
    }

    public boolean isForced()
    {
        return false;
    }

    @Override
    public Object getValue()
    {
        return onlineExpression.getValue();
    }

    public byte[] getRawValue()
    {
        return null;
    }

    /**
     * Always returns null, and setPendingValue below discards its argument, so nothing is staged
     * for writing.
     */
    @Override
    public Object getPendingValue()
    {
        return null;
    }

    @Override
    public void setPendingValue(Object value)
    {
    }

    public byte[] getRawPrepared()
    {
        return null;
    }

    @Override
    public void start()
    {
        onlineExpression.deactivate();
    }

    @Override
    public void stop()
    {
        onlineExpression.activate();
    }

    public String getStringValue()
    {
        return null;
    }

    @Override
    public void update()
    {
        onlineExpression.release();
    }

    @Override
    public IVisuOnlineVariable getOnlineVariable()
    {
        return this.variable;
    }
}
