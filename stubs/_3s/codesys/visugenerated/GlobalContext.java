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

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): the global context of the generated code: its constants, the global
 * variables, the paint buffer and the library functions the client's runtime calls.
 */
final class GlobalContext implements IGlobalContext2, IVisuGlobalContextAccess3, IVisuGlobalContextProxy4, IVisuGlobalContextTraceAccess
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
}
