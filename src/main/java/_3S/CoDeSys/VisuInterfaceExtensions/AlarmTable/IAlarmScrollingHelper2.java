/*
 * Adds a query for whether the bottom visible row is incomplete.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface IAlarmScrollingHelper2 extends IAlarmScrollingHelper {
    boolean __getHasIncompleteRowAtBottom(IGlobalContext context);
}
