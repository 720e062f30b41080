package _3s.codesys.visugenerated;

import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmTableElementCallParam3;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuStructAlarmDisplayOptions;

/**
 * STAND-IN (see AssemblyAccess): the struct VisuStructAlarmTableElementCallParam3 the alarm table and
 * the alarm banner hand to their element call.
 */
final class AlarmTableCallParam implements IVisuStructAlarmTableElementCallParam3
{
    private final short callType;
    private final short maxRowsToRead;
    private final boolean historyMode;
    private short typeOfData;
    private IAlarmMetaObjectStub3 alarmMetaObjectStub;
    private IAlarmDataBlock2 alarmDataBlock;
    private char[] stData;
    private IVisuStructAlarmDisplayOptions displayOptions;
    int stateTransitionCounter;
    int storageCounter;
    int rowsInStorage;
    private int rowId;
    private boolean rowIdValid;

    AlarmTableCallParam(short callType, short maxRowsToRead, boolean historyMode)
    {
        this.callType = callType;
        this.maxRowsToRead = maxRowsToRead;
        this.historyMode = historyMode;
    }

    /**
     * The call for one kind of data (3: the message text) of the alarm of a row.
     */
    AlarmTableCallParam(short typeOfData, IAlarmMetaObjectStub3 alarmMetaObjectStub)
    {
        this((short)2, (short)0, false);
        this.typeOfData = typeOfData;
        this.alarmMetaObjectStub = alarmMetaObjectStub;
    }

    @Override
    public short Get_icalltype()
    {
        return callType;
    }

    @Override
    public void Set_alarmdatablock(IAlarmDataBlock2 alarmDataBlock)
    {
        this.alarmDataBlock = alarmDataBlock;
    }

    @Override
    public IAlarmDataBlock2 Get_alarmdatablock()
    {
        return alarmDataBlock;
    }

    @Override
    public short Get_itypeofdata()
    {
        return typeOfData;
    }

    @Override
    public void Set_pstdata(char[] firstCharOfStringAlarmMessageTextToPaint)
    {
        this.stData = firstCharOfStringAlarmMessageTextToPaint;
    }

    @Override
    public char[] Get_pstdata()
    {
        return stData;
    }

    @Override
    public IAlarmMetaObjectStub3 Get_alarmmetaobjectstub()
    {
        return alarmMetaObjectStub;
    }

    @Override
    public void Set_pdisplayoptions(IVisuStructAlarmDisplayOptions displayOptions)
    {
        this.displayOptions = displayOptions;
    }

    @Override
    public IVisuStructAlarmDisplayOptions Get_pdisplayoptions()
    {
        return displayOptions;
    }

    @Override
    public void Set_dialarmstatetransitioncounter(int alarmStateTransitionCounter)
    {
        this.stateTransitionCounter = alarmStateTransitionCounter;
    }

    @Override
    public void Set_dialarmstoragecounter(int alarmStorageCounter)
    {
        this.storageCounter = alarmStorageCounter;
    }

    @Override
    public void Set_dicountrowsinalarmstorage(int countRowsInAlarmStorage)
    {
        this.rowsInStorage = countRowsInAlarmStorage;
    }

    /**
     * The stand-in project's alarm table shows the history the controller's alarm manager keeps, its
     * alarm banner the active alarms.
     */
    @Override
    public boolean Get_binhistorymode()
    {
        return historyMode;
    }

    @Override
    public int Get_dirowid()
    {
        return rowId;
    }

    @Override
    public void Set_dirowid(int rowID)
    {
        this.rowId = rowID;
    }

    @Override
    public boolean Get_browidvalid()
    {
        return rowIdValid;
    }

    @Override
    public void Set_browidvalid(boolean isRowIDValid)
    {
        this.rowIdValid = isRowIDValid;
    }

    @Override
    public short Get_irowstoskip()
    {
        return 0;
    }

    @Override
    public short Get_imaxrowstoread()
    {
        return maxRowsToRead;
    }
}
