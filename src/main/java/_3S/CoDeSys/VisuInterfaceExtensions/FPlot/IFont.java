/*
 * Font described by a name and a float size.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IFont {
    String GetName(IGlobalContext context);
    float GetSize(IGlobalContext context);
}
