/*
 * Trace container that also exposes a single trace record.
 */
package _3S.CoDeSys.Trace;

public interface TraceObjectInfo extends TraceContainer {

    TraceRecordInfo getRecord();

}
