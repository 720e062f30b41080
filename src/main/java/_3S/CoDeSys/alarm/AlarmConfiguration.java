/*
 * Holds the alarm classes and alarm groups parsed from one alarm configuration resource, keyed by
 * their node names. load resets both tables and has the resource loader feed the file through this
 * handler. Start tags for class and group objects push new child handlers, and childCompleted
 * files each finished one under its name. Lookups must come after load, because both tables are
 * null before it.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.ResourceLoader;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

final class AlarmConfiguration extends BaseElementHandler
{
    private Hashtable<String, AlarmClassImpl> alarmClasses;
    private Hashtable<String, AlarmGroup> alarmGroups;

    void load(String name)
    {
        this.alarmClasses = new Hashtable<String, AlarmClassImpl>();
        this.alarmGroups = new Hashtable<String, AlarmGroup>();

        // The resource name is the lowercased name plus a fixed suffix; for example "Main" gives
        // "main.alarmconfiguration.cwv".
        ResourceLoader.loadResource(name.toLowerCase()
                + ".alarmconfiguration.cwv", this);
    }

    /**
     * Returns null for an unknown name; the same holds for class lookups below.
     */
    AlarmGroup getAlarmGroup(String name)
    {
        return (alarmGroups.get(name));
    }

    AlarmClassImpl getAlarmClass(String name)
    {
        return (alarmClasses.get(name));
    }

    @Override
    public String getElementName()
    {
        return "IAlarmConfigurationObject";
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        if (name.equalsIgnoreCase("IAlarmClassObject")) {
            stack.push(new AlarmClassImpl());
        } else if (name.equalsIgnoreCase("IAlarmGroupObject")) {
            // Groups receive this configuration so their alarms can later resolve class names
            // through it.
            stack.push(new AlarmGroup(this));
        }
    }

    @Override
    public void childCompleted(Object child)
    {
        AlarmClassImpl ac;

        if (child instanceof AlarmClassImpl) {
            ac = (AlarmClassImpl) child;

            String key = ac.getNode().getName();

            // The first definition of a name wins, and later ones with the same name are dropped.
            if (!alarmClasses.containsKey(key)) {
                alarmClasses.put(key, ac);
            }
        } else if (child instanceof AlarmGroup) {
            AlarmGroup ag = (AlarmGroup) child;

            String key = ag.getNode().getName();

            if (!alarmGroups.containsKey(key)) {
                alarmGroups.put(key, ag);
            }
        }
    }
}
