/*
 * Declares a trace element that exposes a collection of trace records.
 */
package _3S.CoDeSys.Trace;

public interface TraceContainer extends TraceElement {

    TraceRecordCollection getRecords();

}
