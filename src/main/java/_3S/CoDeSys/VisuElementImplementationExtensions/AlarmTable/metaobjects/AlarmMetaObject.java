/*
 * Detached alarm row whose timestamps, id, group and typed values are copied in through setters
 * and returned unchanged by the getters. It serves both the meta object and storage meta object
 * interfaces. GetChecksum combines the stored state, the three timestamps and the three typed
 * values, so a caller can detect whether the row changed between two snapshots.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.TypedValue;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmStorageMetaObjectStub2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;

public final class AlarmMetaObject extends AlarmBase implements IAlarmMetaObjectStub3,
        IAlarmStorageMetaObjectStub2 {

    private long timestampLast;
    private long timestampAcknowledge;
    private long timestampActive;
    private long timestampInactive;
    /**
     * This single field answers both GetTriggerValue and GetCurrentValue.
     */
    private ITypedValue triggerValue;
    private ITypedValue latchVar1Value;
    private ITypedValue latchVar2Value;

    public void SetTimestampLast(long timestamp) {
        this.timestampLast = timestamp;
    }

    public void SetTimestampAcknowledge(long timestamp) {
        this.timestampAcknowledge = timestamp;
    }

    public void SetTimestampActive(long timestamp) {
        this.timestampActive = timestamp;
    }

    public void SetTimestampInactive(long timestamp) {
        this.timestampInactive = timestamp;
    }

    public void SetID(long id) {
        this.id = id;
    }

    public void SetAlarmGroup(String sGroup) {
        this.alarmGroup = sGroup;
    }

    public void SetTriggerValue(ITypedValue value) {
        this.triggerValue = value;
    }

    public void SetLatchVar1Value(ITypedValue value) {
        this.latchVar1Value = value;
    }

    public void SetLatchVar2Value(ITypedValue value) {
        this.latchVar2Value = value;
    }

    public long GetTimestampLast(IGlobalContext _context) {
        return this.timestampLast;
    }

    public long GetTimestampAcknowledge(IGlobalContext _context) {
        return this.timestampAcknowledge;
    }

    public long GetTimestampActive(IGlobalContext _context) {
        return this.timestampActive;
    }

    public long GetTimestampInactive(IGlobalContext _context) {
        return this.timestampInactive;
    }

    /**
     * Acknowledging has no effect on this snapshot object.
     */
    public void SetAcknowledge(boolean ackInputStates, IGlobalContext _context) {
    }

    /**
     * The checksum stays 0 when the context is not an IVisuGlobalContextProxy2. Otherwise values
     * are chained in a fixed order: state, acknowledge, active and inactive timestamps, then the
     * trigger and latch hashes. timestampLast is not part of it. The three typed values must be
     * set beforehand, because hashValueOf calls GetValue on them.
     */
    public long GetChecksum(IGlobalContext _context) {
        long checkSum = 0L;
        if (_context instanceof IVisuGlobalContextProxy2) {
            IVisuGlobalContextProxy2 proxy = (IVisuGlobalContextProxy2) _context;
            checkSum = proxy.VisuFctAddChecksum(checkSum, this.state, _context);
            checkSum = chainChecksum(this.timestampAcknowledge, checkSum, proxy, _context);
            checkSum = chainChecksum(this.timestampActive, checkSum, proxy, _context);
            checkSum = chainChecksum(this.timestampInactive, checkSum, proxy, _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum, TypedValue.hashValueOf(this.triggerValue), _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum, TypedValue.hashValueOf(this.latchVar1Value), _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum, TypedValue.hashValueOf(this.latchVar2Value), _context);
        }

        return checkSum;
    }

    /**
     * This returns the stored trigger value, because the snapshot keeps no separate live value.
     */
    public ITypedValue GetCurrentValue(IGlobalContext _context) {
        return this.triggerValue;
    }

    public ITypedValue GetTriggerValue(IGlobalContext _context) {
        return this.triggerValue;
    }

    public ITypedValue GetLatchVar1Value(IGlobalContext _context) {
        return this.latchVar1Value;
    }

    public ITypedValue GetLatchVar2Value(IGlobalContext _context) {
        return this.latchVar2Value;
    }

}
