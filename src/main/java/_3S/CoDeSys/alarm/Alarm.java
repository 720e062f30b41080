/*
 * Read-only view of one alarm: its ids, observed expression, alarm class and latch variable texts.
 */
package _3S.CoDeSys.alarm;

public interface Alarm
{
    public int getInternalId();

    public String getId();

    public AlarmExpression getExpression();

    public AlarmClass getAlarmClass(int internalId);

    public String getLatchVar1();

    public String getLatchVar2();
}
