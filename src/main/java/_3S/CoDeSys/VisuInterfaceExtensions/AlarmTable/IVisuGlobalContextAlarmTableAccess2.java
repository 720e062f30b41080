/*
 * Fills a target buffer string from a source buffer string, replacing alarm placeholders.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;

public interface IVisuGlobalContextAlarmTableAccess2 {
    /**
     * Every alarm field the text may use is passed in explicitly: ID, state, group, priority, set
     * and reset reasons, a char image of the current value, and four typed values.
     */
    void ReplaceAlarmPlaceholders(ICharBufferString stringSource, ICharBufferString stringTarget,
                                  long alarmID, char[] alarmCurrentValueImage, short alarmState,
                                  String alarmGroup, short alarmPriority,
                                  String alarmSetReason, String alarmResetReason,
                                  ITypedValue alarmCurrentValue, ITypedValue alarmTriggerValue,
                                  ITypedValue alarmTriggerLatchVar1Value, ITypedValue alarmTriggerLatchVar2Value,
                                  IGlobalContext context);
}
