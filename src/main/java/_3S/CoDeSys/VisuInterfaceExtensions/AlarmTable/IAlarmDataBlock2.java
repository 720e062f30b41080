/*
 * Extends the base row block with index checks, loading rows from an array of alarm stubs,
 * swapping two rows, and finding the last visible row.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAlarmDataBlock2 extends IAlarmDataBlockBase2 {
    boolean IsValidIndex(short alarmIndex, short rowIndex, IGlobalContext context);
    boolean SetActiveAlarms(IAlarmMetaObjectStub3[] alarmArray, IGlobalContext context);
    void Swap(short rowAIndex, short rowBIndex, IGlobalContext context);
    /**
     * The result depends on the scroll state held by the helper that is passed in.
     */
    short GetLastVisibleRow(IAlarmScrollingHelper scrollingHelper, IGlobalContext context);
}
