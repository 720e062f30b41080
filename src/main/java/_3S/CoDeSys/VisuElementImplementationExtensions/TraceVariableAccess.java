/*
 * Registers and reads the online variables of one trace record's manager, whose name is built from
 * the trace object name and the record name. initialize must run first. It registers the
 * time-stamp buffer, one buffer per trace variable, the counter and the trigger time with the
 * visualisation's online manager. The getters then read those variables through the global
 * context, converting values by parsing their string form. findNearestIndex maps a time stamp to a
 * buffer position.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.Trace.TraceRecordInfo;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.VisuRuntimeContext2;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.TraceObjectFactory;
import _3S.CoDeSys.core.online.ResultCode;
import app.text.Holder;

public final class TraceVariableAccess {

    private IVisuOnlineVariable timeStampsVariable;
    private IVisuOnlineVariable[] traceVariables;
    private IVisuOnlineVariable counterVariable;
    private IVisuOnlineVariable triggerTimeVariable;

    /**
     * Every variable stays null until initialize runs, so a getter called before then throws
     * NullPointerException.
     */
    public TraceVariableAccess() {
        timeStampsVariable = null;
        traceVariables = null;
        counterVariable = null;
        triggerTimeVariable = null;
    }

    public void initialize(IVisualElementIEC visuElem, VisuRuntimeContext2 context, TraceObjectFactory factory, TraceRecordInfo info, String traceObjectName, IGlobalContext globalContext) {
        // For trace object "Obj" and record "Rec", this yields "Obj_Rec_Visu.TraceManager", the
        // prefix of every registered path.
        String traceManagerName = String.format("%1$s_%2$s_Visu.TraceManager", traceObjectName, info.getRecordName()); //$NON-NLS-1$

        int variableCount = info.getVariableList().size();
        int bufferSize = info.getSize();

        this.traceVariables = new IVisuOnlineVariable[variableCount];

        // The cast needs the context's config to be an IVisuOnlineManager; otherwise
        // ClassCastException is thrown.
        IVisuOnlineManager manager = (IVisuOnlineManager)context.getConfig();

        this.timeStampsVariable = manager.RegisterVariable(visuElem, String.format("%1$s.m_arrTraceBufferTimeStamps", traceManagerName), globalContext); //$NON-NLS-1$
        String name;
        String type;
        String nodeText;
        for (int i=0; i < variableCount; i++) {
            name = info.getVariableList().getVariable(i).getName();
            type = factory.formatValue(context, info, name);
            // A null type means the variable could not be resolved: an error is logged and that
            // variable's slot in traceVariables stays null.
            if (type == null) {
                nodeText = String.format(ErrorMessages.traceVariableNotFound(), name);
                context.getMessageManager().AddError(nodeText, context.getTimestamp());
            } else {
                // For variable 2 of a record with 100 buffer entries and type REAL, this gives
                // __CAST(<manager>.m_pArrTraceVar_2, POINTER TO ARRAY[0..100] OF REAL)^, an
                // inclusive range of bufferSize + 1 elements.
                nodeText = String.format("__CAST(%1$s.m_pArrTraceVar_%2$s, POINTER TO ARRAY[0..%3$s] OF %4$s)^", traceManagerName, i, bufferSize, type); //$NON-NLS-1$
                this.traceVariables[i] = manager.RegisterVariable(visuElem, nodeText, globalContext);
            }
        }
        this.counterVariable = manager.RegisterVariable(visuElem, String.format("%1$s.m_nCounter", traceManagerName), globalContext); //$NON-NLS-1$
        this.triggerTimeVariable = manager.RegisterVariable(visuElem, String.format("%1$s.m_udiTriggerTimeStamp", traceManagerName), globalContext); //$NON-NLS-1$
    }

    public boolean isCounterValid(IGlobalContext globalContext) {
        return this.counterVariable.IsGood(globalContext);
    }

    public ResultCode getCounterState(IGlobalContext globalContext) {
        return this.counterVariable.GetState(globalContext);
    }    
    
    /**
     * The cast truncates the double toward zero, so 7.9 becomes 7.
     */
    public int getCounter(IGlobalContext globalContext) {
        return (int)this.counterVariable.GetValueAsDouble(globalContext);
    }
    
    public boolean isTimeStampsValid(IGlobalContext globalContext) {
        return this.timeStampsVariable.IsGood(globalContext);
    }
    
    /**
     * pos must lie inside the time-stamp array, and each element's string form is parsed as a
     * float, so non-numeric text throws NumberFormatException.
     */
    public float getTimeStamp(int pos, IGlobalContext globalContext) {
        Object[] times = (Object[])this.timeStampsVariable.GetValue(globalContext);

        return Float.parseFloat(times[pos].toString());
    }
    
    public boolean isTraceVariableValid(int varIndex, IGlobalContext globalContext) {
        return this.traceVariables[varIndex].IsGood(globalContext);
    }
    
    /**
     * The same rules apply as in getTimeStamp, but reading buffer varIndex, which must have been
     * registered by initialize.
     */
    public float getTraceValue(int varIndex, int pos, IGlobalContext globalContext) {
        Object[] values = (Object[])this.traceVariables[varIndex].GetValue(globalContext);

        return Float.parseFloat(values[pos].toString());
    }
    
    public boolean isTriggerValid(IGlobalContext globalContext) {
        return this.triggerTimeVariable.IsGood(globalContext);
    }
    
    public long getTriggerTime(IGlobalContext globalContext) {
        // The cast truncates the double value toward zero.
        return (long)this.triggerTimeVariable.GetValueAsDouble(globalContext);
    }

    // Returns the index of the buffered time stamp closest to the given one; differences of 100000 or more are ignored.
    public long findNearestIndex(long timeStamp, Holder<Boolean> valid, IGlobalContext globalContext) {
        long retval = 0;
        long diff;
        long minDiff = 100000L;
        long thisTimestamp;
        valid.value = false;

        if (this.timeStampsVariable.IsGood(globalContext)) {
            Object[] timeStamps = ((Object[])this.timeStampsVariable.GetValue(globalContext));
            int len = timeStamps.length;
            // valid becomes true whenever the stamps are readable, even if no stamp comes within
            // range; in that case 0 is returned, so valid alone does not show that a match was
            // found.
            valid.value = true;
            for (int i=0; i < len; i++) {
                // Long.parseLong needs plain integer text and throws NumberFormatException for
                // anything else, such as a decimal point.
                thisTimestamp = Long.parseLong(timeStamps[i].toString());
                diff = Math.abs(thisTimestamp - timeStamp);
                // Strict less-than keeps the first of equally close entries: for stamps [10, 30,
                // 50] and target 35, the diffs are 25, 5 and 15, so index 1 is returned.
                if (diff < minDiff) {
                    minDiff = diff;
                    retval = i;
                }
            }
        }
        return retval;
    }

    public String getTraceString(int varIndex, int pos, Holder<Boolean> valid, IGlobalContext globalContext) {
        String retval = ""; //$NON-NLS-1$
        valid.value = false;

        // An index at or past the variable count returns an empty string with valid left false.
        if (varIndex >= this.traceVariables.length) {
            return retval;
        }
        if (this.traceVariables[varIndex].IsGood(globalContext)) {
            Object[] values = (Object[])this.traceVariables[varIndex].GetValue(globalContext);

            // A pos past the buffer also returns "" with valid false, and String.valueOf turns a
            // null element into "null".
            if (pos < values.length) {
                retval = String.valueOf(values[pos]);
                valid.value = true;
            }
        }
        return retval;
    }
}
