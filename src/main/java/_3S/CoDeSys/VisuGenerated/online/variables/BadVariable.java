/*
 * Stands in for a variable that must not be read or written. It always reports Bad, every value
 * read and write throws VisuException, Resume returns false, and the other lifecycle calls do
 * nothing.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import app.core.VisuException;

public class BadVariable implements IVisuOnlineVariable
{

    @Override
    public final boolean IsGood(IGlobalContext gctx)
    {
        return false;
    }

    @Override
    public final ResultCode GetState(IGlobalContext gctx)
    {
        return ResultCode.Bad;
    }

    /**
     * Throws on every call; IsGood and GetState are the only status queries here that return
     * normally.
     */
    @Override
    public final Object GetValue(IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    @Override
    public final double GetValueAsDouble(IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    @Override
    public final String GetValueAsString(IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    /**
     * Returns false, so callers see that this variable cannot be activated.
     */
    @Override
    public final boolean Resume(IGlobalContext gctx)
    {
        return false;
    }

    @Override
    public final void Release(IGlobalContext gctx)
    {
    }

    @Override
    public final void Suspend(IGlobalContext gctx)
    {
    }

    @Override
    public final void WriteValue(Object info, IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    @Override
    public final void WriteValueAsDouble(double value, IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    @Override
    public final void WriteValueAsString(String value, IGlobalContext gctx)
    {
        throw new VisuException("Accessing the value forbidden");
    }

    /**
     * A fixed literal, so the checksum is identical on every call and never signals a change.
     */
    @Override
    public final long GetChecksum(IGlobalContext gctx)
    {
        return 0x12345678;
    }

    @Override
    public final void Dispose()
    {
    }
}
