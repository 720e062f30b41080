/*
 * Builds one alarm from an IAlarm element and exposes it through the Alarm interface. The ID,
 * InternalID and AlarmClass close tags set plain fields. The ObservedExpression, LatchVar1 and
 * LatchVar2 start tags push an ExpressionNode tagged with its kind, and when that node completes
 * its text becomes the expression or a latch variable. The alarm class is kept only by name and is
 * resolved through the shared configuration on each call.
 */
package _3S.CoDeSys.alarm;

import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Stack;

final class AlarmImpl extends BaseElementHandler implements Alarm
{
    private String id;

    /**
     * Class name as written in the configuration; it is resolved on demand, so classes parsed
     * after this alarm can still be found.
     */
    private String alarmClassName;

    private ExpressionText expression;

    private String latchVar1;

    private String latchVar2;

    private int internalId;

    private AlarmConfiguration config;

    AlarmImpl(AlarmConfiguration config)
    {
        this.config = config;
    }

    @Override
    public int getInternalId()
    {
        return this.internalId;
    }

    @Override
    public String getId()
    {
        return this.id;
    }

    @Override
    public AlarmExpression getExpression()
    {
        return this.expression;
    }

    @Override
    public AlarmClass getAlarmClass(int internalId)
    {
        // Looks up the class by the stored name in the configuration and returns null when that
        // name is unknown.
        return this.config.getAlarmClass(this.alarmClassName);
    }

    @Override
    public String getLatchVar1()
    {
        return this.latchVar1;
    }

    @Override
    public String getLatchVar2()
    {
        return this.latchVar2;
    }

    @Override
    public String getElementName()
    {
        return "IAlarm";
    }

    @Override
    public void startElement(String name, AttributeReader reader,
            Stack<ElementHandler> stack)
    {
        super.startElement(name, reader, stack);

        // Each node gets the element name as its own name plus a kind, so childCompleted can tell
        // the three results apart.
        if (name.equalsIgnoreCase("ObservedExpression")) {
            stack.push(new ExpressionNode("ObservedExpression",
                    ExpressionKind.ObservedExpression));
        } else if (name.equalsIgnoreCase("LatchVar1")) {
            stack.push(new ExpressionNode("LatchVar1",
                    ExpressionKind.LatchVar1));
        } else if (name.equalsIgnoreCase("LatchVar2")) {
            stack.push(new ExpressionNode("LatchVar2",
                    ExpressionKind.LatchVar2));
        }
    }

    @Override
    public void childCompleted(Object child)
    {
        if (child instanceof ExpressionNode) {
            ExpressionNode node = (ExpressionNode) child;
            String text = node.getText();

            // Each kind maps to one field, and a repeated element replaces the earlier value.
            switch (node.getKind()) {
            case ObservedExpression:
                // Only the observed expression is wrapped as an AlarmExpression; the latch
                // variables stay plain text.
                this.expression = new ExpressionTextImpl(text);
                break;
            case LatchVar1:
                this.latchVar1 = text;
                break;
            case LatchVar2:
                this.latchVar2 = text;
                break;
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

        if (name.equalsIgnoreCase("ID")) {
            this.id = value;
        } else if (name.equalsIgnoreCase("InternalID")) {
            this.internalId = super.parseInt(value);
        } else if (name.equalsIgnoreCase("AlarmClass")) {
            this.alarmClassName = value;
        }
    }
}
