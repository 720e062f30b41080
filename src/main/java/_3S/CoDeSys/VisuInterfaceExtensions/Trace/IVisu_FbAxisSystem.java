/*
 * EditProperties takes an IVisu_FbAxisSystemConfig, the same type its factory method receives.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbAxisSystem
{
    boolean EditProperties(IVisu_FbAxisSystemConfig config, IGlobalContext context);
}
