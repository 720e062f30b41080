/*
 * Presents an invalid expression as a Watch whose online variable is a BadVariable. The state is
 * always Bad and the value and pending-value accessors throw VisuException. Only getStringValue
 * gives text, a message taken from VisuMessages.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.VisuGenerated.online.ExpressionHolder;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.OnlineVariableHolder;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import app.core.VisuException;

import java.util.Date;

public class ErrorVariable implements OnlineVariableHolder, Watch
{
    private BadVariable errorVariable = new BadVariable();
    /**
     * Captured when the object is built and never updated.
     */
    private Date timestamp = new Date();

    /**
     * An untyped binding with the fixed label "ErrorVarRef".
     */
    private ExpressionHolder errorValue = new ExpressionHolder(null, "ErrorVarRef");

    @Override
    public final IVisuOnlineVariable getOnlineVariable()
    {
        // Always the same BadVariable instance, created together with this object.
        return errorVariable;
    }

    @Override
    public final void start()
    {
    }

    @Override
    public final void stop()
    {
    }

    @Override
    public final DataTypeSource getBinding()
    {
        return errorValue;
    }

    public final Date getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final ResultCode getState()
    {
        return ResultCode.Bad;
    }

    public final boolean isForced()
    {
        return false;
    }

    @Override
    public final Object getValue()
    {
        throw new VisuException("Accessing the value forbidden");
    }

    public final byte[] getRawValue()
    {
        throw new VisuException("Accessing the RawValue forbidden");
    }

    @Override
    public final Object getPendingValue()
    {
        throw new VisuException("Accessing the PreparedValue forbidden");
    }

    @Override
    public final void setPendingValue(Object value)
    {
        throw new VisuException("Accessing the PreparedValue forbidden");
    }

    public final byte[] getRawPrepared()
    {
        throw new VisuException("Accessing the PreparedValue forbidden");
    }

    /**
     * Unlike getValue, this returns a display message instead of throwing, so text display of this
     * watch does not fail.
     */
    public final String getStringValue()
    {
        return VisuMessages.invalidExpressionMessage();
    }

    @Override
    public final void update()
    {
    }
}
