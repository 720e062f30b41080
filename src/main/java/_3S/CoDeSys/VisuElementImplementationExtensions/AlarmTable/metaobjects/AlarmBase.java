/*
 * Shared base of alarm table rows that holds id, group and state and provides their getters.
 * chainChecksum feeds a 64-bit value into the context proxy's checksum as two unsigned 32-bit
 * halves.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable.metaobjects;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy2;

public abstract class AlarmBase {

    protected long id;

    protected String alarmGroup;

    protected short state;

    public final void SetState(short state) {
        this.state = state;
    }

    public final long GetID(IGlobalContext _context) {
        return this.id;
    }

    public final String GetAlarmGroup(IGlobalContext _context) {
        return this.alarmGroup;
    }

    public final short GetState(IGlobalContext _context) {
        return this.state;
    }

    /**
     * The low half is added first, then the high half. The mask after the arithmetic shift removes
     * sign extension; for example, 0x0000000100000002 adds 2, then 1.
     */
    protected final long chainChecksum(long longValue, long checksum, IVisuGlobalContextProxy2 proxy,
                                       IGlobalContext context) {
        long unsigned32LowPart = longValue & 0xffffffffL;
        checksum = proxy.VisuFctAddChecksum(checksum, unsigned32LowPart, context);
        long unsigned32HiPart = (longValue >> 32) & 0xffffffffL;
        checksum = proxy.VisuFctAddChecksum(checksum, unsigned32HiPart, context);
        return checksum;
    }
}
