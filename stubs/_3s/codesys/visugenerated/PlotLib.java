package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IRealVector2Dim;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbAxisSystem;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbGraphTypeConfig;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbLineGraph;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisu_FbPlotLib2;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (see AssemblyAccess): the trace element's member m_plotLib, the plot library function
 * block. The trace's element call configures it (axis system, one graph per trace variable) and
 * hands it the recorded samples of each graph (FillData), which the trace element paints.
 */
final class PlotLib implements IVisu_FbPlotLib2
{
    boolean initialized;
    boolean online;
    String appearanceName;
    final List<IVisu_FbAxisSystem> axes = new ArrayList<IVisu_FbAxisSystem>();
    final List<IVisu_FbGraphTypeConfig> graphs = new ArrayList<IVisu_FbGraphTypeConfig>();
    /** Per graph the times and the values FillData gave last (null before). */
    final List<float[][]> data = new ArrayList<float[][]>();

    @Override
    public boolean __setBindAllAxisX(boolean b, IGlobalContext context)
    {
        return false;
    }

    @Override
    public boolean __setSelected(boolean b, IGlobalContext context)
    {
        return false;
    }

    @Override
    public boolean __setBackColor(IVisuStructColors visustructcolors, IGlobalContext context)
    {
        return false;
    }

    @Override
    public boolean __setBackColorOnSelection(IVisuStructColors visustructcolors, IGlobalContext context)
    {
        return false;
    }

    @Override
    public boolean __setVisibleEx(boolean b, IGlobalContext context)
    {
        return false;
    }

    @Override
    public boolean __setAppearanceName(String s, IGlobalContext context)
    {
        appearanceName = s;
        return false;
    }

    @Override
    public boolean __setInitialized(boolean b, IGlobalContext context)
    {
        initialized = b;
        return false;
    }

    @Override
    public boolean __setOnline(boolean b, IGlobalContext context)
    {
        online = b;
        return false;
    }

    @Override
    public boolean AddAxis(IVisu_FbAxisSystem ivisu_fbaxissystem, IGlobalContext context)
    {
        axes.add(ivisu_fbaxissystem);
        return true;
    }

    @Override
    public void AddGraph(IVisu_FbAxisSystem ivisu_fbaxissystem, IVisu_FbGraphTypeConfig ivisu_fbgraphtypeconfig, IVisu_FbLineGraph ivisu_fblinegraph, IGlobalContext context)
    {
        graphs.add(ivisu_fbgraphtypeconfig);
        data.add(null);
    }

    /**
     * The samples of graph i: row 0 of times and of values.
     */
    @Override
    public boolean FillData(int i, IRealVector2Dim irealvector2dim, IRealVector2Dim irealvector2dim1, IGlobalContext context)
    {
        if (i < 0 || i >= graphs.size())
            return false;
        data.set(i, new float[][] { ((TraceVector)irealvector2dim).row(0), ((TraceVector)irealvector2dim1).row(0) });
        return true;
    }
}
