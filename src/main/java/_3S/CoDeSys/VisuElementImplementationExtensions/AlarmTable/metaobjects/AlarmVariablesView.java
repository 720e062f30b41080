/*
 * Live alarm row that answers every query by reading an AlarmVariables instance at call time
 * instead of storing copies. The id and group come from the AlarmKey when the row is built, and
 * the state is set through the base class. GetChecksum combines the state, three timestamps, the
 * live and stored trigger values and both latch values, so it changes whenever any of these
 * runtime values changes.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.AlarmKey;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.AlarmVariables;
import _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.TypedValue;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;

public final class AlarmVariablesView extends AlarmBase implements IAlarmMetaObjectStub3 {

    private AlarmVariables variables;

    /**
     * The variables object is shared, not copied, so releasing it elsewhere affects what this view
     * returns.
     */
    public AlarmVariablesView(AlarmKey key, AlarmVariables variables) {
        this.id = key.getId();
        this.alarmGroup = key.getGroup();
        this.variables = variables;
    }

    @Override
    public void SetAcknowledge(boolean ackInputStates, IGlobalContext _context) {
        // ackInputStates is passed on as checkLatchEnabled. When it is true, the write is
        // suppressed for alarm classes that acknowledge separately.
        this.variables.acknowledge(ackInputStates, _context);
    }

    @Override
    public long GetChecksum(IGlobalContext _context) {
        // The checksum stays 0 without a proxy context. The order matches AlarmMetaObject except
        // that the live current value is hashed before the stored trigger value. Absent sources
        // contribute 0 timestamps or the hash of "null".
        long checkSum = 0L;
        if (_context instanceof IVisuGlobalContextProxy2) {
            IVisuGlobalContextProxy2 proxy = (IVisuGlobalContextProxy2)_context;
            checkSum = proxy.VisuFctAddChecksum(checkSum, this.state, _context);
            checkSum = chainChecksum(this.variables.getTimestampAcknowledge(_context), checkSum, proxy, _context);
            checkSum = chainChecksum(this.variables.getTimestampActive(_context), checkSum, proxy, _context);
            checkSum = chainChecksum(this.variables.getTimestampInactive(_context), checkSum, proxy, _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum,
                    TypedValue.hashValueOf(this.variables.getCurrentValue()), _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum,
                    TypedValue.hashValueOf(this.variables.getTriggerValue(_context)), _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum,
                    TypedValue.hashValueOf(this.variables.getLatchVar1Value()), _context);
            checkSum = proxy.VisuFctAddChecksum(checkSum,
                    TypedValue.hashValueOf(this.variables.getLatchVar2Value()), _context);
        }

        return checkSum;
    }

    /**
     * Each getter below reads fresh from the variables, so two calls can differ while the runtime
     * values change.
     */
    public ITypedValue GetCurrentValue(IGlobalContext _context) {
        return this.variables.getCurrentValue();
    }

    public ITypedValue GetTriggerValue(IGlobalContext _context) {
        return this.variables.getTriggerValue(_context);
    }

    public ITypedValue GetLatchVar1Value(IGlobalContext _context) {
        return this.variables.getLatchVar1Value();
    }

    public ITypedValue GetLatchVar2Value(IGlobalContext _context) {
        return this.variables.getLatchVar2Value();
    }

    public long GetTimestampLast(IGlobalContext _context) {
        return this.variables.getTimestampLast(_context);
    }

    public long GetTimestampAcknowledge(IGlobalContext _context) {
        return this.variables.getTimestampAcknowledge(_context);
    }

    public long GetTimestampActive(IGlobalContext _context) {
        return this.variables.getTimestampActive(_context);
    }

    public long GetTimestampInactive(IGlobalContext _context) {
        return this.variables.getTimestampInactive(_context);
    }

}
