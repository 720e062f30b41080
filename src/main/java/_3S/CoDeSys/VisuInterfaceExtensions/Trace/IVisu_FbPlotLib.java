/*
 * Plot library with boolean-returning property setters (axis binding, selection, back colors,
 * visibility, appearance name, initialized and online flags) and two composition calls. AddAxis
 * takes an axis system; AddGraph takes an axis system, a graph-type config and a line graph.
 * IVisu_FbLineGraph.Initialize takes the same three kinds of object, with a plot library in place
 * of the graph.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;

public interface IVisu_FbPlotLib 
{
    boolean __setBindAllAxisX(boolean b, IGlobalContext context);
    boolean __setSelected(boolean b, IGlobalContext context);
    boolean __setBackColor(IVisuStructColors visustructcolors, IGlobalContext context);
    boolean __setBackColorOnSelection(IVisuStructColors visustructcolors, IGlobalContext context);
    boolean __setVisibleEx(boolean b, IGlobalContext context);
    boolean __setAppearanceName(String s, IGlobalContext context);
    boolean __setInitialized(boolean b, IGlobalContext context);
    boolean __setOnline(boolean b, IGlobalContext context);
    boolean AddAxis(IVisu_FbAxisSystem ivisu_fbaxissystem, IGlobalContext context);
    void AddGraph(IVisu_FbAxisSystem ivisu_fbaxissystem, IVisu_FbGraphTypeConfig ivisu_fbgraphtypeconfig, IVisu_FbLineGraph ivisu_fblinegraph, IGlobalContext context);
}
