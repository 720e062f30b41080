/*
 * Named alarm class with a priority, a separate-acknowledge flag and display options per alarm
 * state.
 */
package _3S.CoDeSys.alarm;

public interface AlarmClass extends _3S.CoDeSys.core.Nodes.NodeHolder
{
    public short getPriority();

    public boolean isAcknowledgeSeparately();

    public DisplayOptions getDisplayOptions(AlarmState alarmState);

}
