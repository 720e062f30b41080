/*
 * Read-only graph settings: color and type, plus min and max warning areas, each with its own int
 * color and boolean flag; FillVisuStructPlotConfig consumes it.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface ITraceMgrVariable 
{
    int GetGraphColor(IGlobalContext context);
    short GetGraphType(IGlobalContext context);
    float GetMinWarningArea(IGlobalContext context);
    int GetMinColor(IGlobalContext context);
    boolean IsActivateMinWarning(IGlobalContext context);
    float GetMaxWarningArea(IGlobalContext context);
    int GetMaxColor(IGlobalContext context);
    boolean IsActivateMaxWarning(IGlobalContext context);
}
