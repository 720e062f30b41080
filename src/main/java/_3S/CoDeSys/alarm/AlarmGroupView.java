package _3S.CoDeSys.alarm;

import _3S.CoDeSys.textlist.TextTableApi;

/**
 * Group view used by rendering and resolvers.
 */
public interface AlarmGroupView extends _3S.CoDeSys.core.Nodes.NodeHolder
{
    public Alarm[] getAlarms();

    public TextTableApi getTextList();

    public int getInternalId();

    /**
     * Gets an associated <c>Alarm</c> by its internal id.
     */
    public Alarm getAlarmById(int internalId);
}
