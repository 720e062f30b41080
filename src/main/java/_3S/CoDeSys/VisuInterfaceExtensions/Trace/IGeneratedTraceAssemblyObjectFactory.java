/*
 * Factory for the trace plotting objects: string, real and subdivision-config vectors, element
 * pens, subdivision configs, axis-system configs and systems, graph-type configs and line graphs.
 * The created pieces nest, so creation order matters: pens feed subdivision and graph-type
 * configs, subdivision configs go into an ISubDivisionConfigVector, and the vectors, points and
 * fonts go into an IVisu_FbAxisSystemConfig that CreateIVisu_FbAxisSystem then takes. An axis
 * system, graph-type config and line graph are later joined by IVisu_FbLineGraph.Initialize and
 * IVisu_FbPlotLib.AddGraph. Every method takes an IGlobalContext last.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuStructColors;
import _3S.CoDeSys.VisuGenerated.IVisuStructElementLook;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructTextProperties;

public interface IGeneratedTraceAssemblyObjectFactory 
{
    IVisu_FbAxisSystem CreateIVisu_FbAxisSystem(boolean b, IVisu_FbAxisSystemConfig ivisu_fbaxissystemconfig, IGlobalContext context);
    /**
     * Takes its vectors, points, subdivision vectors and fonts in pairs, so both vectors of each
     * pair must already exist from the create methods below.
     */
    IVisu_FbAxisSystemConfig CreateIVisu_FbAxisSystemConfig(
            IRealVector irealvector, IRealVector irealvector1,
            IVisuStructPoint visustructpoint, IVisuStructPoint visustructpoint1,
            ISubDivisionConfigVector isubdivisionconfigvector, ISubDivisionConfigVector isubdivisionconfigvector1, short i, IVisuStructElementLook visustructelementlook,
            short j, short k, IStringVector istringvector, IStringVector istringvector1,
            short l, short i1, IVisuStructFont visustructfont,
            IVisuStructFont visustructfont1, IGlobalContext context);
    /**
     * Returned vectors can be filled through AddString, AddReal or AddSubDivisionConfig before
     * going into CreateIVisu_FbAxisSystemConfig.
     */
    IStringVector CreateIStringVector(IGlobalContext context);
    IRealVector CreateIRealVector(IGlobalContext context);
    ISubDivisionConfigVector CreateISubDivisionConfigVector(IGlobalContext context);
    /**
     * Pens made here are the element-pen arguments of CreateIVisu_FbSubDivisionConfig and
     * CreateIVisu_FbGraphTypeConfig.
     */
    IVisuStructElementPen CreateIVisuStructElementPen(short i, IVisuStructColors visustructcolors, IVisuStructElementLook visustructelementlook, IGlobalContext context);
    /**
     * A config made here is added to an ISubDivisionConfigVector through AddSubDivisionConfig.
     */
    IVisu_FbSubDivisionConfig CreateIVisu_FbSubDivisionConfig(IVisuStructPoint visustructpoint, IVisuStructElementPen ivisustructelementpen, short i, float f, float f1, short j, short k, IVisuStructFont visustructfont, IVisuStructColors visustructcolors, IVisuStructTextProperties visustructtextproperties, boolean b, IVisuStructElementPen ivisustructelementpen1, IGlobalContext context);
    /**
     * Takes only the context; the graph is wired up afterwards through
     * IVisu_FbLineGraph.Initialize.
     */
    IVisu_FbLineGraph CreateIVisu_FbLineGraph(IGlobalContext context);
    IVisu_FbGraphTypeConfig CreateIVisu_FbGraphTypeConfig(short i, String s, IVisuStructElementPen ivisustructelementpen, short j, boolean b, boolean b1, float f, float f1, IVisuStructElementPen ivisustructelementpen1, IGlobalContext context);
}
