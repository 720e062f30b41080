/*
 * Client that receives its dependencies once, through Initialize: a visualization file, element
 * holder, symbol resolver, event supplier and message manager. After that, per-call methods count
 * alarms for a data block and fetch alarms.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.core.online.RemoteFile;
import _3S.CoDeSys.core.Nodes.TypedItem;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.alarm.AlarmGroupView;
import _3S.CoDeSys.alarm.AlarmResolver;
import _3S.CoDeSys.elements.ElementHolder;
import _3S.CoDeSys.VisuGenerated.IVisuMessageManager;

import java.util.HashMap;

public interface IAlarmManagerServiceClient2 {
    void Initialize(RemoteFile visuFile, ElementHolder elementHolder, AlarmResolver symbolResolver, TypedItem eventSupplier, IVisuMessageManager messageManager);
    int GetCount(IAlarmDataBlock2 alarmDataBlock, IGlobalContext context);
    /**
     * Takes the element call parameter and the target data block together, plus a map from integer
     * keys to AlarmGroupView for the active groups.
     */
    void GetAlarms(IVisuStructAlarmTableElementCallParam3 callParam, IAlarmDataBlock2 dataBlock,
                   HashMap<Integer, AlarmGroupView> activeAlarmGroups, IGlobalContext context);
}
