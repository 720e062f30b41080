/*
 * Iterator over long values with the same MoveNext, GetCurrent and Reset shape as the plot
 * enumerators.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IUDINTEnumerator {
    long GetCurrent(IGlobalContext context);
    boolean MoveNext(IGlobalContext context);
    void Reset(IGlobalContext context);
}
