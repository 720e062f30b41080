/*
 * Resolves comma-separated alarm group or class names against the alarm configuration of the
 * current user. It loads one configuration per user name on first use and caches it. Each resolve
 * call sets the all flag when the text is exactly "__All"; otherwise it fills the result holder
 * with the entries found.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.core.Nodes.TypedItem;
import app.text.Holder;

import java.util.Hashtable;
import java.util.Vector;

public final class DefaultAlarmResolver implements AlarmResolver
{
    /**
     * One parsed configuration per user name, kept for the life of this resolver.
     */
    private Hashtable<String, AlarmConfiguration> configurations;

    public DefaultAlarmResolver()
    {
        this.configurations = new Hashtable<String, AlarmConfiguration>();
    }

    private AlarmConfiguration getCurrentConfiguration()
    {
        // The user from the global settings picks the configuration file; for example user "Op"
        // loads "op.alarmconfiguration.cwv".
        String current = WebVisuContext.settings.getUser();
        AlarmConfiguration config = this.configurations.get(current);

        if (null == config) {
            config = new AlarmConfiguration();
            config.load(current);

            this.configurations.put(current, config);
        }

        return config;
    }

    @Override
    public String resolveGroups(String ids, TypedItem item,
            Holder<AlarmGroupView[]> groups, Holder<Boolean> all)
    {
        AlarmConfiguration config = this.getCurrentConfiguration();

        // An exact, case-sensitive match; with "__All" the result holder is left untouched.
        all.value = "__All".equals(ids);

        if (false == all.value) {
            Vector<AlarmGroup> collector = new Vector<AlarmGroup>();
            // Names are trimmed and unknown ones are skipped; for example "A, B,X" with only A and
            // X defined yields [A, X] in that order.
            String[] groupNames = ids.split(",");

            AlarmGroup g = null;

            for (int i = 0; i < groupNames.length; ++i) {
                g = config.getAlarmGroup(groupNames[i].trim());

                if (null != g) {
                    collector.add(g);
                }
            }

            groups.value = collector.toArray(new AlarmGroupView[0]);
        }

        // Returns null; unknown names produce no error text.
        return null;
    }

    @Override
    public String resolveAlarmClasses(String ids, TypedItem item,
            Holder<AlarmClass[]> alarmClasses, Holder<Boolean> all)
    {
        AlarmConfiguration config = this.getCurrentConfiguration();

        all.value = "__All".equals(ids);

        if (false == all.value) {
            Vector<AlarmClassImpl> collector = new Vector<AlarmClassImpl>();
            // The same trimming and skipping applies here as for groups, despite the variable
            // name.
            String[] groupNames = ids.split(",");

            AlarmClassImpl a = null;

            for (int i = 0; i < groupNames.length; ++i) {
                a = config.getAlarmClass(groupNames[i].trim());

                if (null != a) {
                    collector.add(a);
                }
            }

            alarmClasses.value =
                    collector.toArray(new AlarmClass[0]);
        }

        return null;
    }

    @Override
    public String getGeneratedArray(AlarmGroupView group)
    {
        // Works only for groups built by this package's configuration, since the view is cast to
        // AlarmGroup.
        return ((AlarmGroup) group).getGeneratedArray();
    }
}
