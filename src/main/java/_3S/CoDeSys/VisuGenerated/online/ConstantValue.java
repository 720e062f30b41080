/*
 * Wraps a fixed value as a Watch: the constructor builds the binding and stores the value, and
 * every other member returns a fixed answer, so the watch always reads Good and ignores writes.
 */
package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.VisuGenerated.TypeUtilities;

import java.util.Date;

public final class ConstantValue implements Watch
{

    private Object value = null;

    private DataTypeSource binding;

    /**
     * A null value gets an untyped binding labelled "NullConstant"; otherwise the binding's type
     * comes from iecType and its text is value.toString(), e.g. 42 gives the text "42".
     */
    public ConstantValue(Object value, IecType iecType)
    {
        if (value == null)
        {
            binding = new ExpressionHolder(null, "NullConstant");
        }
        else
        {
            binding = new ExpressionHolder(TypeUtilities.getTypeOf(iecType), value.toString());
        }
        this.value = value;
    }

    @Override
    public DataTypeSource getBinding()
    {
        return binding;
    }

    /**
     * Always the Unix epoch (new Date(0)); the value carries no sample time.
     */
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
        return value;
    }

    public byte[] getRawValue()
    {
        return null;
    }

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
    }

    @Override
    public void stop()
    {
    }

    public String getStringValue()
    {
        return null;
    }

    @Override
    public void update()
    {
    }
}
