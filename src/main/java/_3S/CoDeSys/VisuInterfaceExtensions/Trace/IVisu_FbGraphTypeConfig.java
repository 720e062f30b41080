/*
 * Declares no methods; passed to IVisu_FbLineGraph.Initialize and IVisu_FbPlotLib.AddGraph.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisu_FbGraphTypeConfig
{
    // Marker type 
}
