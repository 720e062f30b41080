/*
 * Hands out a TraceData; TraceSettings.getSeries returns an array of these.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.Trace;

public interface TraceDataProvider 
{
    public abstract TraceData getData();
}
