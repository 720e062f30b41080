/*
 * Alarm group that can report each alarm's position among its alarms.
 */
package _3S.CoDeSys.alarm;

public interface IndexedAlarmGroup extends AlarmGroupView
{
    public long getAlarmIndex(Alarm alarm);
}
