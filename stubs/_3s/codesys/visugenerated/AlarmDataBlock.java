package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmScrollingHelper;

/**
 * STAND-IN (see AssemblyAccess): the function blocks VisuFbActiveAlarmsDataBlock and
 * VisuFbAlarmStorageDataBlock, which hold the alarm rows the alarm table's element call fills: the
 * row objects it hands over, the number of rows filled and the number the controller keeps.
 */
final class AlarmDataBlock implements IAlarmDataBlock2, IGenericSetterProvider
{
    private IAlarmMetaObjectStub3[] alarms = new IAlarmMetaObjectStub3[0];
    private short countRows;
    int totalCountRows;

    @Override
    public void SetValueGeneric(String name, Object value)
    {
    }

    @Override
    public IAlarmMetaObjectStub3 GetAlarmMetaObjectStub(short alarmObjectIndex, short rowIndex, IGlobalContext context)
    {
        return alarms[alarmObjectIndex];
    }

    @Override
    public short GetCountRows(IGlobalContext context)
    {
        return countRows;
    }

    @Override
    public boolean SetCountRows(short countRows, IGlobalContext context)
    {
        this.countRows = countRows;
        return true;
    }

    @Override
    public boolean SetTotalCountRows(int totalCount, IGlobalContext context)
    {
        this.totalCountRows = totalCount;
        return true;
    }

    @Override
    public boolean HasAlarms(IGlobalContext context)
    {
        return countRows > 0;
    }

    @Override
    public boolean IsValidIndex(short alarmIndex, short rowIndex, IGlobalContext context)
    {
        return alarmIndex >= 0 && alarmIndex < countRows;
    }

    /**
     * A null array (an alarm variable not yet monitored) leaves no rows.
     */
    @Override
    public boolean SetActiveAlarms(IAlarmMetaObjectStub3[] alarmArray, IGlobalContext context)
    {
        alarms = null == alarmArray ? new IAlarmMetaObjectStub3[0] : alarmArray;
        if (null == alarmArray)
            countRows = 0;
        return true;
    }

    @Override
    public void Swap(short rowAIndex, short rowBIndex, IGlobalContext context)
    {
        IAlarmMetaObjectStub3 a = alarms[rowAIndex];
        alarms[rowAIndex] = alarms[rowBIndex];
        alarms[rowBIndex] = a;
    }

    @Override
    public short GetLastVisibleRow(IAlarmScrollingHelper scrollingHelper, IGlobalContext context)
    {
        return (short)(countRows - 1);
    }
}
