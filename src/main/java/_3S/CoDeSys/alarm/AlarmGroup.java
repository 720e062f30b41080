/*
 * Builds one alarm group from an IAlarmGroupObject element and serves its alarms to callers. While
 * parsing, each IAlarm child is handled by an AlarmImpl that shares the owning configuration, and
 * finished alarms are stored by their string id. The Name, InternalID, Textlist and GeneratedArray
 * close tags set the remaining fields; the text list is looked up by name among the rendering
 * project's text lists. After parsing, getAlarms returns the alarms sorted by internal id, and the
 * id map and the index map are built lazily from that sorted array on first use.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.WebVisu.WebVisuContext;
import _3S.CoDeSys.visualization.WebVisuProject;
import _3S.CoDeSys.core.Nodes.NameOnlyNode;
import _3S.CoDeSys.core.Nodes.TreeNode;
import _3S.CoDeSys.textlist.TextTable;
import _3S.CoDeSys.textlist.TextTableApi;
import app.protocol.AttributeReader;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

final class AlarmGroup extends BaseElementHandler implements IndexedAlarmGroup
{
    /**
     * Alarms keyed by string id; the first alarm with a given id is kept.
     */
    private final Hashtable<String, AlarmImpl> alarms =
            new Hashtable<String, AlarmImpl>();

    private final AlarmComparator comparator;

    private TreeNode name;

    private TextTableApi textList;

    private int internalId;

    /**
     * Raw text of the GeneratedArray element, handed out unchanged to resolvers.
     */
    private String generatedArray;

    private final AlarmConfiguration config;

    /**
     * Built on the first lookup by id; alarms added after that are not reflected.
     */
    private Hashtable<Integer, Alarm> alarmsById;

    /**
     * Built on the first index request from the sorted array; alarms added after that are not
     * reflected.
     */
    private Hashtable<Alarm, Long> alarmIndexes;

    AlarmGroup(AlarmConfiguration config)
    {
        this.config = config;
        this.comparator = new AlarmComparator();
    }

    @Override
    public TreeNode getNode()
    {
        return this.name;
    }

    @Override
    public void setNode(TreeNode node)
    {
        this.name = node;
    }

    @Override
    public Alarm[] getAlarms()
    {
        // A fresh array on each call, so callers may reorder it without affecting the group.
        Alarm[] result = new Alarm[this.alarms.size()];

        int i = 0;

        for (Iterator<AlarmImpl> it = this.alarms.values().iterator(); it
                .hasNext(); ++i)
        {
            result[i] = it.next();
        }

        if (0 < result.length) {
            // Sorting by internal id replaces the hash table's iteration order with a defined one,
            // and the index map relies on that order.
            Arrays.sort(result, this.comparator);
        }

        return result;
    }

    @Override
    public TextTableApi getTextList()
    {
        return this.textList;
    }

    @Override
    public int getInternalId()
    {
        return this.internalId;
    }

    @Override
    public Alarm getAlarmById(int interanId)
    {
        if (null == this.alarmsById) {
            this.alarmsById = new Hashtable<Integer, Alarm>();

            Alarm[] alarms = this.getAlarms();

            if (null != alarms) {
                for (int i = 0; i < alarms.length; ++i) {
                    // Alarms with equal internal ids overwrite each other here, so the later one
                    // in sorted order wins.
                    this.alarmsById
                            .put(alarms[i].getInternalId(), alarms[i]);
                }
            }
        }

        // Null when no alarm has this internal id.
        return this.alarmsById.get(interanId);
    }

    String getGeneratedArray()
    {
        return this.generatedArray;
    }

    @Override
    public String getElementName()
    {
        return "IAlarmGroupObject";
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        if (name.equalsIgnoreCase("IAlarm")) {
            stack.push(new AlarmImpl(this.config));
        }
    }

    @Override
    public void childCompleted(Object child)
    {
        if (child instanceof AlarmImpl) {
            AlarmImpl a = (AlarmImpl) child;

            if (!this.alarms.containsKey(a.getId())) {
                this.alarms.put(a.getId(), a);
            }
        }
    }

    @Override
    public void endElement(String name, Stack<ElementHandler> stack)
    {
        if (super.closeIfMatches(name, stack)) {
            return;
        }

        String value = this.buffer.toString();

        if (name.equalsIgnoreCase("Name")) {
            this.name = new NameOnlyNode(value);
        } else if (name.equalsIgnoreCase("InternalID")) {
            this.internalId = super.parseInt(value);
        } else if (name.equalsIgnoreCase("Textlist")) {
            // Text lists come from the global renderer, cast to the project type.
            TextTable[] textLists =
                    (((WebVisuProject) WebVisuContext.renderer)
                            .getTextLists());

            if (null != textLists) {
                boolean found = false;

                // Stops at the first text list whose node name equals the value exactly, with
                // letter case counted; if none matches, the text list keeps its previous value.
                for (int i = 0; false == found && i < textLists.length; ++i) {
                    if (textLists[i].getNode().getName().equals(value)) {
                        found = true;
                        this.textList = textLists[i];
                    }
                }
            }
        } else if (name.equalsIgnoreCase("GeneratedArray")) {
            this.generatedArray = value;
        }
    }

    @Override
    public long getAlarmIndex(Alarm alarm)
    {
        // An alarm's index is its position in the sorted array; for example internal ids 7, 3 and
        // 5 sort to 3, 5, 7 and get indexes 0, 1 and 2.
        if (null == this.alarmIndexes) {
            this.alarmIndexes = new Hashtable<Alarm, Long>();

            Alarm[] alarms = this.getAlarms();

            if (null != alarms) {
                for (int i = 0; i < alarms.length; ++i) {
                    this.alarmIndexes.put(alarms[i], (long) i);
                }
            }
        }

        long result = 0;

        // Unboxing the map result throws NullPointerException for an alarm that is not in this
        // group.
        result = this.alarmIndexes.get(alarm);

        return result;
    }

    /**
     * Orders alarms by ascending internal id, and equal ids compare as 0; it compares rather than
     * subtracts, so extreme ids cannot overflow the result.
     */
    private class AlarmComparator implements Comparator<Alarm>
    {
        @Override
        public int compare(Alarm a1, Alarm a2)
        {
            int result = 0;

            int id1 = a1.getInternalId();
            int id2 = a2.getInternalId();

            if (id1 < id2) {
                result = -1;
            } else if (id1 > id2) {
                result = 1;
            }

            return result;
        }
    }
}
