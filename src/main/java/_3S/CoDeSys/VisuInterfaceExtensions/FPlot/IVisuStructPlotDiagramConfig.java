/*
 * Declares two setters that each take a long; IGeneratedTraceAssemblyObjectFactory3 creates
 * instances from two longs.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructPlotDiagramConfig
{
    void Set_m_dwcolorbg(long l);

    void Set_m_dwcolorbgsel(long l);
}
