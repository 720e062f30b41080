/*
 * Scroll state for the alarm table: two visible row counts, one of them specific to checksum use,
 * and a first visible row that can be read and set.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAlarmScrollingHelper {
    short __getCountVisibleRows(IGlobalContext context);
    short __getCountVisibleRowsForChecksum(IGlobalContext context);
    short __getFirstVisibleRow(IGlobalContext context);
    boolean __setFirstVisibleRow(short nFirstVisRow, IGlobalContext context);
}
