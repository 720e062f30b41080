/*
 * Indexed view of trace records: a count, plus access by position.
 */
package _3S.CoDeSys.Trace;

public interface TraceRecordCollection {

    int size();

    TraceRecordInfo getRecord(int index);

}
