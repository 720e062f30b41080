/*
 * Adapts an OnlineExpression to IVisuOnlineVariable. State, value and checksum are read from the
 * expression, Resume and Suspend map to activate and deactivate, and Release and Dispose both call
 * release. Writes are accepted and ignored, so the handle is read-only.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.TypedElement;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;

public final class OnlineExpressionHandle implements IVisuOnlineVariable, TypedElement
{
    private OnlineExpression expression = null;

    private DataType type = null;

    /**
     * Neither argument is checked, so a null expression fails on the first state or value call.
     */
    public OnlineExpressionHandle(OnlineExpression expression, DataType dataTtpe)
    {
        this.expression = expression;
        this.type = dataTtpe;
    }

    @Override
    public boolean IsGood(IGlobalContext gctx)
    {
        return ResultCode.Good == GetState(gctx);
    }

    @Override
    public ResultCode GetState(IGlobalContext gctx)
    {
        return expression.getState();
    }

    @Override
    public Object GetValue(IGlobalContext gctx)
    {
        return expression.getValue();
    }

    @Override
    public double GetValueAsDouble(IGlobalContext gctx)
    {
        return VisuHelpers.toDouble(GetValue(gctx));
    }

    @Override
    public String GetValueAsString(IGlobalContext gctx)
    {
        return String.valueOf(GetValue(gctx));
    }

    @Override
    public boolean Resume(IGlobalContext gctx)
    {
        // Any exception from activate is caught and reported only as a false result.
        boolean result = false;

        try
        {
            expression.activate();
            result = true;
        }
        catch (java.lang.Exception exception)
        {
        }

        return result;
    }

    @Override
    public void Release(IGlobalContext gctx)
    {
        expression.release();
    }

    @Override
    public void Suspend(IGlobalContext gctx)
    {
        expression.deactivate();
    }

    @Override
    public void WriteValue(Object info, IGlobalContext gctx)
    {
    }

    @Override
    public void WriteValueAsDouble(double value, IGlobalContext gctx)
    {
    }

    @Override
    public void WriteValueAsString(String value, IGlobalContext gctx)
    {
    }

    @Override
    public long GetChecksum(IGlobalContext gctx)
    {
        // When the state is Good, the checksum is the value's hashCode. Otherwise it is the
        // state's hashCode, so an expression that is not Good still yields a checksum without its
        // value being read.
        if (expression.getState() == ResultCode.Good)
        {
            return expression.getValue().hashCode();
        }
        else
        {
            return expression.getState().hashCode();
        }
    }

    @Override
    public void Dispose()
    {
        // Makes the same call as Release.
        expression.release();
    }

    @Override
    public DataType getDataType()
    {
        return type;
    }

    @Override
    public IVisualElementIEC getElement()
    {
        // handle has no element.
        return null;
    }

    @Override
    public String getName()
    {
        return null;
    }
}
