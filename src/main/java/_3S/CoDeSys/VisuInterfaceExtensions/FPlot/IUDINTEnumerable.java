/*
 * Hands out an enumerator over long values.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.FPlot;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IUDINTEnumerable {
    IUDINTEnumerator GetEnumerator(IGlobalContext context);
}
