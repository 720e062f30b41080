/*
 * Parameter block for one alarm table call. It carries the call type and data type, the data
 * block, message chars, alarm stub, display options, counters, history mode, a row ID and its
 * validity flag, and paging limits.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

public interface IVisuStructAlarmTableElementCallParam3 {
    short Get_icalltype();

    void Set_alarmdatablock(IAlarmDataBlock2 alarmDataBlock);
    IAlarmDataBlock2 Get_alarmdatablock();

    short Get_itypeofdata();

    void Set_pstdata(char[] firstCharOfStringAlarmMessageTextToPaint);
    char[] Get_pstdata();

    IAlarmMetaObjectStub3 Get_alarmmetaobjectstub();

    void Set_pdisplayoptions(IVisuStructAlarmDisplayOptions displayOptions);
    IVisuStructAlarmDisplayOptions Get_pdisplayoptions();

    void Set_dialarmstatetransitioncounter(int alarmStateTransitionCounter);
    void Set_dialarmstoragecounter(int alarmStorageCounter);

    void Set_dicountrowsinalarmstorage(int countRowsInAlarmStorage);
    boolean Get_binhistorymode();

    /**
     * The row ID and its validity flag are stored separately, and each has its own getter and
     * setter.
     */
    int Get_dirowid();
    void Set_dirowid(int rowID);
    boolean Get_browidvalid();
    void Set_browidvalid(boolean isRowIDValid);

    /**
     * The rows-to-skip and max-rows-to-read values only have getters in this interface.
     */
    short Get_irowstoskip();
    short Get_imaxrowstoread();

}
