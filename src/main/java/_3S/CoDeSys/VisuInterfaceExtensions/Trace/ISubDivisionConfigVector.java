/*
 * Collects IVisu_FbSubDivisionConfig objects through AddSubDivisionConfig, which returns long;
 * CreateIVisu_FbAxisSystemConfig takes two.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface ISubDivisionConfigVector 
{
    void Clear(IGlobalContext context);
    long AddSubDivisionConfig(IVisu_FbSubDivisionConfig ivisu_fbsubdivisionconfig, IGlobalContext context);
}
