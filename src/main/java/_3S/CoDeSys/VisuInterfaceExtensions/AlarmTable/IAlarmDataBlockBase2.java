/*
 * Row-indexed store of alarm stubs. Each stub is looked up by alarm object index plus row index,
 * and row counts can be read and set.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAlarmDataBlockBase2 {
    IAlarmMetaObjectStub3 GetAlarmMetaObjectStub(short alarmObjectIndex, short rowIndex, IGlobalContext context);
    short GetCountRows(IGlobalContext context);
    boolean SetCountRows(short countRows, IGlobalContext context);
    /**
     * The total count is an int, while the plain row count is a short.
     */
    boolean SetTotalCountRows(int totalCount, IGlobalContext context);
    boolean HasAlarms(IGlobalContext context);
}
