package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector2Dim;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IStringVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.ISubDivisionConfigVector;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbSubDivisionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (see AssemblyAccess): the vectors of the trace library (reals, strings, subdivision
 * configurations, and the two-dimensional vector whose rows are real vectors). Setting an entry
 * past the end grows the vector.
 */
final class TraceVector implements IRealVector, IRealVector2Dim, IStringVector, ISubDivisionConfigVector
{
    final List<Object> entries = new ArrayList<Object>();

    @Override
    public void Clear(IGlobalContext context)
    {
        entries.clear();
    }

    @Override
    public long AddReal(float f, IGlobalContext context)
    {
        entries.add(f);
        return entries.size();
    }

    @Override
    public long SetReal(long l, float f, IGlobalContext context)
    {
        while (entries.size() <= l)
            entries.add(0f);
        entries.set((int)l, f);
        return entries.size();
    }

    @Override
    public long AddRealVector(IRealVector irealvector, IGlobalContext context)
    {
        entries.add(irealvector);
        return entries.size();
    }

    @Override
    public long SetReal(long l, int i, float f, IGlobalContext context)
    {
        return ((IRealVector)entries.get((int)l)).SetReal(i, f, context);
    }

    @Override
    public long AddString(String string, IGlobalContext context)
    {
        entries.add(string);
        return entries.size();
    }

    @Override
    public long AddSubDivisionConfig(IVisu_FbSubDivisionConfig ivisu_fbsubdivisionconfig, IGlobalContext context)
    {
        entries.add(ivisu_fbsubdivisionconfig);
        return entries.size();
    }

    /**
     * The reals of row (a two-dimensional vector) as floats.
     */
    float[] row(int row)
    {
        List<Object> reals = ((TraceVector)entries.get(row)).entries;
        float[] values = new float[reals.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = (Float)reals.get(i);
        return values;
    }
}
