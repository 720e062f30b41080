/*
 * Builds one alarm class from an IAlarmClassObject element while acting as a handler on the
 * parser's handler stack. The Name, InternalID, Priority and AcknowledgeSeparately child elements
 * set fields from their buffered text when they close. Each IDisplayOptions child gets its own
 * DisplayOptionsImpl handler, and the finished options are stored under the state read from that
 * child's start tag.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import _3S.CoDeSys.core.Nodes.NameOnlyNode;
import _3S.CoDeSys.core.Nodes.TreeNode;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

final class AlarmClassImpl extends BaseElementHandler
        implements AlarmClassDetails
{
    private TreeNode name;

    private short priority;

    private int internalId;

    private boolean acknowledgeSeparately;

    /**
     * State from the latest IDisplayOptions start tag; childCompleted uses it as the key for the
     * finished options, so it must be set before that child completes.
     */
    private AlarmState state;

    /**
     * Display options per alarm state; only the first options seen for a state are kept.
     */
    private final Hashtable<AlarmState, DisplayOptions> displayOptions =
            new Hashtable<AlarmState, DisplayOptions>();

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
    public short getPriority()
    {
        return this.priority;
    }

    @Override
    public boolean isAcknowledgeSeparately()
    {
        return this.acknowledgeSeparately;
    }

    @Override
    public DisplayOptions getDisplayOptions(AlarmState state)
    {
        // Returns null for a state that has no options in the configuration.
        return this.displayOptions.get(state);
    }

    @Override
    public int getInternalId()
    {
        return this.internalId;
    }

    @Override
    public String getElementName()
    {
        return "IAlarmClassObject";
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        if (name.equalsIgnoreCase("IDisplayOptions")) {
            // Unknown State values yield null, and such options are then ignored.
            this.state =
                    AlarmState.fromValue(super.getIntAttr(reader, "State"));
            stack.push(new DisplayOptionsImpl());
        }
    }

    @Override
    public void childCompleted(Object child)
    {
        if (child instanceof DisplayOptionsImpl) {
            // A null state or a state that is already filled drops the child, so a later duplicate
            // never replaces the first.
            if (this.state != null
                    && false == this.displayOptions.containsKey(this.state)) {
                this.displayOptions.put(this.state,
                        (DisplayOptionsImpl) child);
            }
        }
    }

    @Override
    public void endElement(String name, Stack<ElementHandler> stack)
    {
        // When the base class reports that it handled the closing tag, no field is set from the
        // buffer.
        if (super.closeIfMatches(name, stack)) {
            return;
        }

        String value = this.buffer.toString();

        if (name.equalsIgnoreCase("Name")) {
            this.name = new NameOnlyNode(value);
        } else if (name.equalsIgnoreCase("InternalID")) {
            this.internalId = super.parseInt(value);
        } else if (name.equalsIgnoreCase("Priority")) {
            // Priority is parsed as an int and narrowed to short, so values outside -32768..32767
            // wrap; for example 40000 becomes -25536.
            this.priority = (short) super.parseInt(value);
        } else if (name.equalsIgnoreCase("AcknowledgeSeparately")) {
            // Boolean.valueOf yields true only for "true" in any letter case; any other text gives
            // false.
            this.acknowledgeSeparately = Boolean.valueOf(value);
        }
    }
}
