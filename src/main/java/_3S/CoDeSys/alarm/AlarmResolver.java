package _3S.CoDeSys.alarm;

import _3S.CoDeSys.core.Nodes.TypedItem;
import app.text.Holder;

/**
 * Resolves comma-separated names of alarm groups and alarm classes;
 * "__All" selects all of them.
 */
public interface AlarmResolver
{
    /**
     * The returned string is always null in DefaultAlarmResolver.
     */
    String resolveGroups(String value, TypedItem item,
            Holder<AlarmGroupView[]> result, Holder<Boolean> all);

    String resolveAlarmClasses(String value, TypedItem item,
            Holder<AlarmClass[]> result, Holder<Boolean> all);

    String getGeneratedArray(AlarmGroupView view);
}
