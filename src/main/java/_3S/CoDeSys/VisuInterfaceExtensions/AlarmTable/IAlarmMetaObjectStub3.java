/*
 * Read view of one alarm: its ID, group, state, checksum, four timestamps and four typed values.
 * SetAcknowledge is the only method that changes anything.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAlarmMetaObjectStub3 {
    long GetID(IGlobalContext context);
    String GetAlarmGroup(IGlobalContext context);
    short GetState(IGlobalContext context);
    void SetAcknowledge(boolean isAcknowledged, IGlobalContext context);
    long GetChecksum(IGlobalContext context);
    long GetTimestampLast(IGlobalContext context);
    long GetTimestampAcknowledge(IGlobalContext context);
    long GetTimestampActive(IGlobalContext context);
    long GetTimestampInactive(IGlobalContext context);
    /**
     * Values come back as ITypedValue, so the caller gets each value together with its type code.
     */
    ITypedValue GetCurrentValue(IGlobalContext context);
    ITypedValue GetTriggerValue(IGlobalContext context);
    ITypedValue GetLatchVar1Value(IGlobalContext context);
    ITypedValue GetLatchVar2Value(IGlobalContext context);
}
