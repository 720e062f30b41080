/*
 * Declares two float setters; IGeneratedTraceAssemblyObjectFactory3 creates instances without
 * arguments.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

public interface IVisuStructVector
{
    void Set_m_rx(float f);

    void Set_m_ry(float f);
}
