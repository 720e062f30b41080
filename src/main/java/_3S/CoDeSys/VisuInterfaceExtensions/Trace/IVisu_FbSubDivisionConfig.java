/*
 * Exposes one String setter, SetLabelFontName; instances come from
 * CreateIVisu_FbSubDivisionConfig.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IVisu_FbSubDivisionConfig 
{
    void SetLabelFontName(String s, IGlobalContext context);
}
