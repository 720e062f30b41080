package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.BooleanWrapper;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext2;
import _3S.CoDeSys.ConvertedIECCode.ShortWrapper;
import _3S.CoDeSys.VisuGenerated.IFrameElementBase;
import _3S.CoDeSys.VisuGenerated.IRequiredExternalMethods;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextAccess3;
import _3S.CoDeSys.VisuGenerated.IVisuGlobalContextProxy4;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineManager;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisuStructTextProperties;
import _3S.CoDeSys.VisuGenerated.IVisuTextTranslator;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuInterfaceExtensions.Trace.IVisuGlobalContextTraceAccess;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IVisuGlobalContextAlarmTableAccess2;
import _3S.CoDeSys.VisuInterfaceExtensions.StringUtils.ICharBufferString;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * STAND-IN (see AssemblyAccess): the global context of the generated code: its constants, the global
 * variables, the paint buffer and the library functions the client's runtime calls.
 */
final class GlobalContext implements IGlobalContext2, IVisuGlobalContextAccess3, IVisuGlobalContextProxy4, IVisuGlobalContextTraceAccess,
        IVisuGlobalContextAlarmTableAccess2
{
    static final short ELEMINFO_MAX_SUBELEMENT_COUNT = 1;
    static final short ELEMINFO_SET_FRAME_PATH = 2;
    static final short ELEMINFO_VISU_VISIBILITY = 3;
    static final short ELEMINFO_SERVICE_HANDLED_OK = 0;
    static final short ELEMINFO_SERVICE_UNKNOWN = -1;
    static final long DBF_FIXED = 1;
    static final long DBF_NO_BG_COLOR = 2;
    static final long VF_SET_FULL_REPAINT = 1;
    static final short ITC_TAG_EXECUTEAPPLICATION_CLIENT = 1;
    static final short ITC_TAG_PRINTCOMMAND = 2;
    static final short EDITBOX_SUCCESS = 0;
    static final short EDITBOX_FAILED = 1;
    static final long COMPLEX_INIT = 1;
    static final long COMPLEX_UPDATE = 2;
    static final short TRACE_FIND_TIMESTAMP_POSITION = 1;
    static final short TRACE_GET_VARIABLE_NAME = 2;
    static final short TRACE_GET_VARIABLE_VALUE = 3;
    /** The placeholders of an alarm message pattern and of a message text (none starts another). */
    static final String[] ALARM_PLACEHOLDERS = { "MESSAGE", "TIMESTAMP", "STATE", "ALARMVAR", "PRIORITY", "CLASS", "ID",
            "VALUE", "TRIGGERVALUE", "LATCHVAR1", "LATCHVAR2" };

    final PaintBuffer paint = new PaintBuffer();
    final IVisuOnlineManager onlineManager;
    final IRequiredExternalMethods externalMethods;
    /** The visualization manager of the client, which keeps the frame elements by their path. */
    VisuManager manager;
    private final Map<String, IGlobalContext> extensions = new HashMap<String, IGlobalContext>();
    private boolean visualizationOnline = true;
    private boolean wString = false;
    private boolean staticElementDrawing = false;
    private IVisuStructTextProperties dummyTextProperties;

    GlobalContext(IVisuOnlineManager onlineManager, IRequiredExternalMethods externalMethods)
    {
        this.onlineManager = onlineManager;
        this.externalMethods = externalMethods;
    }

    @Override
    public void AddExtensionInstance(String instanceID, IGlobalContext instance)
    {
        extensions.put(instanceID, instance);
    }

    // constants

    @Override
    public IVisuTextTranslator GetDynamicTextTranslator()
    {
        return null;
    }

    @Override
    public short GetVisuEleminfoMaxSubelementCountValue()
    {
        return ELEMINFO_MAX_SUBELEMENT_COUNT;
    }

    @Override
    public short GetVisuEleminfoSetFramePathValue()
    {
        return ELEMINFO_SET_FRAME_PATH;
    }

    @Override
    public short GetVisuEleminfoVisuVisibilityValue()
    {
        return ELEMINFO_VISU_VISIBILITY;
    }

    @Override
    public short GetVisuEleminfoServiceHandledOkValue()
    {
        return ELEMINFO_SERVICE_HANDLED_OK;
    }

    @Override
    public short GetVisuEleminfoServiceUnknownValue()
    {
        return ELEMINFO_SERVICE_UNKNOWN;
    }

    @Override
    public long GetVisuDbfFixedValue()
    {
        return DBF_FIXED;
    }

    @Override
    public long GetVisuDbfNoBgColorValue()
    {
        return DBF_NO_BG_COLOR;
    }

    @Override
    public long GetVisuVfSetFullRRepaintValue()
    {
        return VF_SET_FULL_REPAINT;
    }

    @Override
    public short GetVisuItcTagExecuteapplicationClientValue()
    {
        return ITC_TAG_EXECUTEAPPLICATION_CLIENT;
    }

    @Override
    public short GetVisuItcTagPrintcommandValue()
    {
        return ITC_TAG_PRINTCOMMAND;
    }

    @Override
    public short GetEditboxSuccessValue()
    {
        return EDITBOX_SUCCESS;
    }

    @Override
    public short GetEditboxFailedValue()
    {
        return EDITBOX_FAILED;
    }

    @Override
    public long GetVisuComplexInitValue()
    {
        return COMPLEX_INIT;
    }

    @Override
    public long GetVisuComplexUpdateValue()
    {
        return COMPLEX_UPDATE;
    }

    @Override
    public short GetElementCallFindTimestampPositionValue()
    {
        return TRACE_FIND_TIMESTAMP_POSITION;
    }

    @Override
    public short GetElementCallGetVariableNameValue()
    {
        return TRACE_GET_VARIABLE_NAME;
    }

    @Override
    public short GetElementCallGetVariableValueValue()
    {
        return TRACE_GET_VARIABLE_VALUE;
    }

    // global variables

    @Override
    public boolean GetVisuGlobalsVisualizationOnline()
    {
        return visualizationOnline;
    }

    @Override
    public void SetVisuGlobalsVisualizationOnline(boolean value)
    {
        visualizationOnline = value;
    }

    @Override
    public boolean GetVisuGlobalsbWString()
    {
        return wString;
    }

    @Override
    public void SetVisuGlobalsbWString(boolean value)
    {
        wString = value;
    }

    @Override
    public IVisuStructTextProperties GetVisuDummyTextProperties()
    {
        return dummyTextProperties;
    }

    @Override
    public void SetVisuDummyTextProperties(IVisuStructTextProperties value)
    {
        dummyTextProperties = value;
    }

    @Override
    public boolean GetVisuGlobalsStaticElementDrawing()
    {
        return staticElementDrawing;
    }

    @Override
    public void SetVisuGlobalsStaticElementDrawing(boolean value)
    {
        staticElementDrawing = value;
    }

    // library functions

    @Override
    public long Visu_FctGetMaximalElementsInList(IVisualElementIEC[] instance, short flags, IGlobalContext globalContext)
    {
        return null == instance ? 0 : instance.length;
    }

    @Override
    public boolean Visu_FctHandleVisuDrawBackground(IVisuStructClientData pInputData, IVisualisationIEC instance, String backgroundText, IVisuStructPoint topLeft, long foregroundColor, long backgroundColor, BooleanWrapper result, IGlobalContext globalContext)
    {
        return Visu_FctHandleVisuDrawBackground2(pInputData, instance, backgroundText, topLeft, foregroundColor, backgroundColor, result, true, globalContext);
    }

    /**
     * Fills the visualization's area with its background color unless the flags (passed as
     * foregroundColor) say it has none. A bitmap background is not drawn by the stand-in.
     */
    @Override
    public boolean Visu_FctHandleVisuDrawBackground2(IVisuStructClientData pInputData, IVisualisationIEC instance, String backgroundText, IVisuStructPoint topLeft, long foregroundColor, long backgroundColor, BooleanWrapper result, boolean forceDrawing, IGlobalContext globalContext)
    {
        if (0 == (foregroundColor & DBF_NO_BG_COLOR))
        {
            StructPoint size = (StructPoint)instance.GetSize(globalContext);
            int color = (int)(backgroundColor & 0xFFFFFF);
            paint.pen(color, 0xFF000000 | color, 0);
            paint.rect(0, 0, size.x, size.y);
        }
        result.value = false;
        return true;
    }

    /**
     * Numbers the elements in array order; the number is the id the input delegate knows them by.
     */
    @Override
    public boolean Visu_FctAssignElemNumbers(IVisualElementIEC[] pArrElems, int ilow, int iInstCount, IGlobalContext globalContext)
    {
        for (int i = 0; i < pArrElems.length; i++)
        {
            if (pArrElems[i] instanceof Element)
                ((Element)pArrElems[i]).number = i;
        }
        return true;
    }

    /**
     * Gives a frame element of the visualization its path, by which the frame manager finds it.
     */
    @Override
    public boolean Visu_FctCallFrameSetPathElementInfo(IVisualElementIEC instBase, IVisualisationIEC instFrame, String stPath, String widgetType, long dwparam, IGlobalContext globalContext)
    {
        if (instBase instanceof IFrameElementBase)
            manager.addFrame(stPath, (IFrameElementBase)instBase);
        return true;
    }

    @Override
    public boolean Visu_FctSetByteFlag(ShortWrapper iFlags, short iPattern, IGlobalContext globalContext)
    {
        iFlags.value = (short)(iFlags.value | iPattern);
        return true;
    }

    /**
     * Draws a crossed-out frame where an element could not be created.
     */
    @Override
    public void VisuFctDrawElementNotAvailable(IVisuStructClientData pInputData, IVisuStructSimpleRectangle rRectangle, IGlobalContext globalContext)
    {
        StructRectangle r = (StructRectangle)rRectangle;
        paint.pen(0xFF0000, 0, 1);
        paint.rect(r.topLeft.x, r.topLeft.y, r.bottomRight.x, r.bottomRight.y);
        paint.line(r.topLeft.x, r.topLeft.y, r.bottomRight.x, r.bottomRight.y);
        paint.line(r.topLeft.x, r.bottomRight.y, r.bottomRight.x, r.topLeft.y);
    }

    @Override
    public long VisuFctAddChecksum(long dwOldChecksum, long dwComponent, IGlobalContext globalContext)
    {
        return (dwOldChecksum * 31 + dwComponent) & 0xFFFFFFFFL;
    }

    @Override
    public IVisuStructSimpleRectangle VisuFctCalculateSurroundingSimpleRectOfElemArray(IVisualElementIEC[] pArrElems, short iInstCount, IGlobalContext globalContext)
    {
        int l = Short.MAX_VALUE, t = Short.MAX_VALUE, r = 0, b = 0;
        for (int i = 0; i < iInstCount; i++)
        {
            StructRectangle e = (StructRectangle)pArrElems[i].GetSurroundingRect(globalContext);
            if (null == e)
                continue;
            l = Math.min(l, e.topLeft.x);
            t = Math.min(t, e.topLeft.y);
            r = Math.max(r, e.bottomRight.x);
            b = Math.max(b, e.bottomRight.y);
        }
        if (l > r)
            l = t = 0;
        return new StructRectangle(new StructPoint((short)l, (short)t), new StructPoint((short)r, (short)b));
    }

    // the alarm table's message texts

    /**
     * Writes the pattern of stringSource into stringTarget with its placeholders replaced: MESSAGE by
     * the message text, whose own placeholders are replaced in turn, TIMESTAMP by the time given (ms
     * since 1970, shown in UTC), STATE, ALARMVAR, PRIORITY, CLASS and ID by the alarm's, VALUE (the
     * current value), TRIGGERVALUE, LATCHVAR1 and LATCHVAR2 by the values handed in, empty where
     * there is none. The parameters are named by what the alarm table's element call hands over.
     */
    @Override
    public void ReplaceAlarmPlaceholders(ICharBufferString stringSource, ICharBufferString stringTarget, long timestamp,
            char[] message, short state, String alarmVar, short priority, String alarmClass, String id,
            ITypedValue currentValue, ITypedValue triggerValue, ITypedValue latchVar1Value, ITypedValue latchVar2Value,
            IGlobalContext context)
    {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> values = new HashMap<String, String>();
        values.put("TIMESTAMP", time.format(new Date(timestamp)));
        values.put("STATE", String.valueOf(state));
        values.put("ALARMVAR", alarmVar);
        values.put("PRIORITY", String.valueOf(priority));
        values.put("CLASS", alarmClass);
        values.put("ID", id);
        values.put("VALUE", text(currentValue, context));
        values.put("TRIGGERVALUE", text(triggerValue, context));
        values.put("LATCHVAR1", text(latchVar1Value, context));
        values.put("LATCHVAR2", text(latchVar2Value, context));
        values.put("MESSAGE", replacePlaceholders(text(message), values));
        stringTarget.FromString(replacePlaceholders(text(stringSource.AsWString(context)), values), context);
    }

    /**
     * The text with each placeholder that has a value replaced by it.
     */
    private static String replacePlaceholders(String text, Map<String, String> values)
    {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length())
        {
            String found = null;
            for (String placeholder : ALARM_PLACEHOLDERS)
            {
                if (values.containsKey(placeholder) && text.startsWith(placeholder, i))
                    found = placeholder;
            }
            if (null == found)
                result.append(text.charAt(i++));
            else
            {
                result.append(values.get(found));
                i += found.length();
            }
        }
        return result.toString();
    }

    /** The chars up to the first NUL. */
    private static String text(char[] chars)
    {
        String s = new String(chars);
        int end = s.indexOf('\0');
        return end < 0 ? s : s.substring(0, end);
    }

    private static String text(ITypedValue value, IGlobalContext context)
    {
        return null == value || null == value.GetValue(context) ? "" : String.valueOf(value.GetValue(context));
    }
}
