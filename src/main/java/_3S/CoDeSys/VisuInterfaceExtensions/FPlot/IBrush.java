/*
 * Fill brush holding a long color value, with a getter and a setter.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IBrush {
    void SetColor(long colorssc, IGlobalContext context);
    long GetColor(IGlobalContext context);
}
