/*
 * Short error count plus String accessors GetFirstError and GetNextError; handed to
 * IVisuStructElementCallParamTrace3.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IErrorContainer  
{
    short GetErrorCount(IGlobalContext context);
    String GetFirstError(IGlobalContext context);
    String GetNextError(IGlobalContext context);
}
