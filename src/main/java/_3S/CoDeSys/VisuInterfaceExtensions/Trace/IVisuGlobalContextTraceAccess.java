/*
 * Three parameterless short getters, the same type as
 * IVisuStructElementCallParamTrace2.Get_icalltype.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface IVisuGlobalContextTraceAccess 
{
    short GetElementCallFindTimestampPositionValue();
    short GetElementCallGetVariableNameValue();
    short GetElementCallGetVariableValueValue();
}
