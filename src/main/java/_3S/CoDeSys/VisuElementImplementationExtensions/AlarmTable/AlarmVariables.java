/*
 * Binds the runtime variables and expressions of one alarm instance so the alarm table can read
 * them. The static buildPropertyNames turns column kinds into instance paths through
 * AlarmKey.formatPath. The constructor registers an online variable for each path and builds
 * online expressions for the trigger text and both latch variables, then resumes and activates
 * them all. The getters read those sources and fall back to 0 or EMPTY_VALUE when a source is
 * missing or not good. release undoes the registration and activation, and acknowledge writes true
 * to the acknowledge flag.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.expressions.ExpressionCreator;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.alarm.Alarm;
import _3S.CoDeSys.alarm.AlarmExpression;
import _3S.CoDeSys.alarm.AlarmFailure;
import _3S.CoDeSys.alarm.ExpressionText;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import app.text.Strings;
import app.core.ComponentId;

import java.util.ArrayList;
import java.util.HashMap;

public final class AlarmVariables {

    /**
     * This shared value has a null value and type 0. The value getters return it when their source
     * is absent or not good, and TypedValue.hashValueOf maps it to the hash of "null".
     */
    private static TypedValue EMPTY_VALUE = new TypedValue(null, 0);

    /**
     * Every registered variable is collected here so the constructor can Resume them and release
     * can Release them in one loop.
     */
    private ArrayList<IVisuOnlineVariable> variables = new ArrayList<IVisuOnlineVariable>();

    /**
     * These are the expressions created for this alarm, kept so they can be activated together and
     * later released together.
     */
    private ArrayList<OnlineExpression> valueItems = new ArrayList<OnlineExpression>();

    private IVisuOnlineVariable timestampLastVar;
    private IVisuOnlineVariable timestampActiveVar;
    private IVisuOnlineVariable timestampInactiveVar;
    private IVisuOnlineVariable timestampAckVar;
    private OnlineExpression triggerValueItem;
    private IVisuOnlineVariable triggerVar;
    private OnlineExpression latchVar1Item;
    private OnlineExpression latchVar2Item;
    private IVisuOnlineVariable toAcknowledgeVar;
    /**
     * This stays false unless the alarm class reports separate acknowledgement; it also stays
     * false when getAlarmClass throws AlarmFailure.
     */
    private boolean latchEnabled;

    /**
     * Five timestamp and acknowledge columns always get a path. TriggerValue gets one only when
     * the alarm expression is an ExpressionText, and its path ends in "comp" followed by the
     * expression's type class, so the member read depends on the expression's data type.
     */
    public static HashMap<AlarmTableColumn, String> buildPropertyNames(AlarmKey key, Alarm alarm ,
                                                                       ExpressionCreator expCreator,
                                                                       ComponentId compId) {
        HashMap<AlarmTableColumn, String> properties = new HashMap<AlarmTableColumn, String>();

        String var = key.formatPath("m_TimestampLast"); //$NON-NLS-1$
        properties.put(AlarmTableColumn.TimestampLast, var);

        var = key.formatPath("m_TimestampActive"); //$NON-NLS-1$
        properties.put(AlarmTableColumn.TimestampActive, var);

        var = key.formatPath("m_TimestampInactive"); //$NON-NLS-1$
        properties.put(AlarmTableColumn.TimestampInactive, var);

        var = key.formatPath("m_TimestampAcknowledge"); //$NON-NLS-1$
        properties.put(AlarmTableColumn.TimestampAcknowledge, var);

        var = key.formatPath("m_bToAcknowledge"); //$NON-NLS-1$
        properties.put(AlarmTableColumn.ToAcknowledge, var);

        AlarmExpression aExp = alarm.getExpression();
        if (null != aExp
                && aExp instanceof ExpressionText) {
            // This expression is used here only to find its type class for the path suffix.
            OnlineExpression expItem = expCreator.createExpression(compId, ((ExpressionText)aExp).getText());
            var = key.formatPath(String.format("m_tiggerValue.m_Value.comp%1$s", expItem.getTypeClass())); //$NON-NLS-1$
            properties.put(AlarmTableColumn.TriggerValue, var);
        }
        return properties;
    }

    public AlarmVariables(AlarmKey key, Alarm alarm, IVisuOnlineManager onlineManager,
                          ExpressionCreator expCreator, IVisualElementIEC element,
                          ComponentId compId, int classIndex, IGlobalContext context) {
        try {
            this.latchEnabled = alarm.getAlarmClass(classIndex).isAcknowledgeSeparately();
        } catch (AlarmFailure aex) {
            // ignore here
        }

        // The paths come from the same builder used by callers of buildPropertyNames, so the
        // registered variables match the table's property names.
        HashMap<AlarmTableColumn, String> properties = buildPropertyNames(key, alarm, expCreator, compId);
        timestampLastVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.TimestampLast), context);
        this.variables.add(timestampLastVar);
        timestampActiveVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.TimestampActive), context);
        this.variables.add(timestampActiveVar);
        timestampInactiveVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.TimestampInactive), context);
        this.variables.add(timestampInactiveVar);
        timestampAckVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.TimestampAcknowledge), context);
        this.variables.add(timestampAckVar);
        toAcknowledgeVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.ToAcknowledge), context);
        this.variables.add(toAcknowledgeVar);

        // This repeats the condition under which buildPropertyNames added a TriggerValue entry, so
        // properties.get cannot return null inside the branch.
        AlarmExpression aExp = alarm.getExpression();
        if (null != aExp
                && aExp instanceof ExpressionText) {
            triggerVar = onlineManager.RegisterVariable(element, properties.get(AlarmTableColumn.TriggerValue), context);
            this.variables.add(triggerVar);

            // A separate expression for the same text is kept and activated. getCurrentValue reads
            // its live value, and getTriggerValue borrows its type class.
            triggerValueItem = expCreator.createExpression(compId, ((ExpressionText)aExp).getText());
            this.valueItems.add(triggerValueItem);
        }

        // A latch expression is created only when its text is neither null nor empty; otherwise
        // its value getter returns EMPTY_VALUE.
        if (!Strings.isNullOrEmpty(alarm.getLatchVar1())) {
            latchVar1Item = expCreator.createExpression(compId, alarm.getLatchVar1());
            this.valueItems.add(latchVar1Item);
        }

        if (!Strings.isNullOrEmpty(alarm.getLatchVar2())) {
            latchVar2Item = expCreator.createExpression(compId, alarm.getLatchVar2());
            this.valueItems.add(latchVar2Item);
        }

        // Resume and activation run only after every source exists, so all of them start together.
        for (IVisuOnlineVariable vVar : this.variables) {
            vVar.Resume(context);
        }

        for (OnlineExpression valueItem : this.valueItems) {
            valueItem.activate();
        }
    }

    /**
     * This mirrors the constructor: each resumed variable is released and each activated
     * expression is released.
     */
    public void release(IGlobalContext context) {
        for (IVisuOnlineVariable vVar : this.variables) {
            vVar.Release(context);
        }

        for (OnlineExpression valueItem : this.valueItems) {
            valueItem.release();
        }
    }

    /**
     * The timestamp getters all follow one pattern: they return 0 when the variable is absent or
     * not good, and otherwise cast the runtime value to Long.
     */
    public long getTimestampLast(IGlobalContext context) {
        long timestampLast = 0L;
        if (null != timestampLastVar
                && timestampLastVar.IsGood(context)) {
            timestampLast = (Long) timestampLastVar.GetValue(context);
        }

        return timestampLast;
    }

    public long getTimestampActive(IGlobalContext context) {
        long timestampActive = 0L;
        if (null != timestampActiveVar
                && timestampActiveVar.IsGood(context)) {
            timestampActive = (Long) timestampActiveVar.GetValue(context);
        }

        return timestampActive;
    }

    public long getTimestampInactive(IGlobalContext context) {
        long timestampInactive = 0L;
        if (null != this.timestampInactiveVar
                && this.timestampInactiveVar.IsGood(context)) {
            timestampInactive = (Long) this.timestampInactiveVar.GetValue(context);
        }

        return timestampInactive;
    }

    public long getTimestampAcknowledge(IGlobalContext context) {
        long timestampAck = 0L;
        if (null != this.timestampAckVar
                && this.timestampAckVar.IsGood(context)) {
            timestampAck = (Long) this.timestampAckVar.GetValue(context);
        }

        return timestampAck;
    }

    /**
     * This returns the live value of the alarm expression as evaluated now, typed by the
     * expression's type class index.
     */
    public TypedValue getCurrentValue() {
        TypedValue tValue = EMPTY_VALUE;

        if (null != this.triggerValueItem
                && ResultCode.Good == this.triggerValueItem.getState()) {

            tValue = new TypedValue(triggerValueItem.getValue(), triggerValueItem.getTypeClass().getIndex());
        }

        return tValue;
    }

    /**
     * This reads the value stored in the alarm instance's trigger member rather than the live
     * expression. A non-null triggerVar implies triggerValueItem was set in the same branch, so dt
     * is available.
     */
    public TypedValue getTriggerValue(IGlobalContext context) {
        TypedValue tValue = EMPTY_VALUE;
        if (null != triggerVar
                && triggerVar.IsGood(context)) {

            Object value = triggerVar.GetValue(context);
            IecType dt = triggerValueItem.getTypeClass();
            tValue = new TypedValue(value, dt.getIndex());
        }
        return tValue;

    }

    /**
     * This returns the live value of the first latch expression, or EMPTY_VALUE when there is none
     * or its state is not Good.
     */
    public TypedValue getLatchVar1Value() {
        TypedValue tValue = EMPTY_VALUE;

        if (null != this.latchVar1Item
                && ResultCode.Good == this.latchVar1Item.getState()) {

            tValue = new TypedValue(latchVar1Item.getValue(), latchVar1Item.getTypeClass().getIndex());
        }

        return tValue;
    }

    /**
     * This is the same as getLatchVar1Value, but for the second latch expression.
     */
    public TypedValue getLatchVar2Value() {
        TypedValue tValue = EMPTY_VALUE;

        if (null != this.latchVar2Item
                && ResultCode.Good == this.latchVar2Item.getState()) {

            tValue = new TypedValue(latchVar2Item.getValue(), latchVar2Item.getTypeClass().getIndex());
        }

        return tValue;
    }

    /**
     * With checkLatchEnabled false, true is always written to the acknowledge flag. With it true,
     * the write happens only when latchEnabled is false; for example, checkLatchEnabled=true with
     * latchEnabled=true writes nothing. Nothing is written when the variable is not good.
     */
    public void acknowledge(boolean checkLatchEnabled, IGlobalContext context) {
        if (null != this.toAcknowledgeVar
                && this.toAcknowledgeVar.IsGood(context)) {
            if (checkLatchEnabled) {
                if (!this.latchEnabled) {
                    this.toAcknowledgeVar.WriteValue(true, context);
                }
            }
            else {
                this.toAcknowledgeVar.WriteValue(true, context);
            }
        }
    }
}
