/*
 * Adds row spans, given as a short array with a separate count, and a string approximate measurer
 * to the call parameter.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.VisuGenerated.IStringApproxMeasurer;

public interface IVisuStructAlarmTableElementCallParam4 extends IVisuStructAlarmTableElementCallParam3 {
    void Set_pausirowspans(short[] rowSpans);
    void Set_icountrowspans(short countRowSpans);

    void Set_itfstringapproxmeasurer(IStringApproxMeasurer stringApproxMeasurer);
}
