/*
 * Adds to the Trace2 block a settable IErrorContainer and getters for a file name, an online flag
 * and the IVisuFbConfigurationHelper.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisuStructElementCallParamTrace3 extends IVisuStructElementCallParamTrace2
{
    void Set_itferrorcontainer(IErrorContainer ierrorcontainer);
    String Get_sfilename();
    boolean Get_xvisualizationonline();
    IVisuFbConfigurationHelper Get_itfvisufbconfigurationhelper();
}
