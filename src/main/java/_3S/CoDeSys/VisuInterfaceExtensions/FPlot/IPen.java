/*
 * Line pen with a long color, a short dash style and its own brush. ApplyConfig sets it from a pen
 * config struct.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IPen {
    IBrush GetBrush(IGlobalContext context);
    void SetDashing(short lineStyle, IGlobalContext context);
    void SetColor(long colorssc, IGlobalContext context);
    long GetColor(IGlobalContext context);
    short GetDashing(IGlobalContext context);
    void ApplyConfig(IVisuStructPenConfig penConfig, IGlobalContext context);
}
