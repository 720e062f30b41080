/*
 * Supplies a TraceElementCallInfo; TraceSettings.getCalls returns an array of these.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface TraceCallSource
{
    public abstract TraceElementCallInfo getCallInfo();
}
