/*
 * Setters for a stored alarm: ID, group, state, four timestamps and three typed values. Unlike
 * IAlarmMetaObjectStub3, it has no current value, no checksum and no context parameter.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

public interface IAlarmStorageMetaObjectStub2 {
    void SetTimestampLast(long timestampLast);
    void SetTimestampAcknowledge(long timestampAcknowledge);
    void SetTimestampActive(long timestampActive);
    void SetTimestampInactive(long timestampInactive);
    void SetID(long ID);
    void SetAlarmGroup(String alarmGroup);
    void SetTriggerValue(ITypedValue alarmTriggerValue);
    void SetLatchVar1Value(ITypedValue alarmTriggerLatchVar1Value);
    void SetLatchVar2Value(ITypedValue alarmTriggerLatchVar2Value);
    void SetState(short alarmState);
}
