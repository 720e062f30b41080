package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IGenericGetterProvider;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IDynamicArrayElementGetterProvider;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmDataBlock2;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.IAlarmMetaObjectStub3;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.TimeZone;

/**
 * STAND-IN (see AssemblyAccess): the complex elements VisuElemTable, VisuElemAlarmTable, VisuElemTrace,
 * VisuElemAlarmBanner, VisuElemArray and VisuElemArrayTable.
 * One of their members is the element call the client's runtime created from the project file
 * (ComplexCallNode); on each update the element makes one call of it: the first time the
 * initialization, then the cyclic update (the alarm table also asks for the number of rows the
 * controller keeps; the alarm table and the banner ask for the message text of a row whose alarm
 * changed; the table of an array asks for the text of a row clicked; the array element is only
 * initialized). It paints its frame, the outcome of the last call and what the call filled:
 * the table the values of the variables its columns' text replacers name per row, the alarm table
 * the rows of the data block (in history mode, the controller's alarm history) with their messages,
 * the banner the active alarm its call chose, the trace the samples its element call handed the plot
 * library (m_plotLib) as a line and as values, the array element the values of its data array in the
 * rows, columns and text its call set.
 */
final class ComplexCallElement extends Element implements IDynamicArrayElementGetterProvider, IGenericGetterProvider,
        IGenericSetterProvider
{
    enum Kind { TABLE, ALARM_TABLE, TRACE, ALARM_BANNER, ARRAY, ARRAY_TABLE }

    /** The table's member RowHeight. */
    static final long ID_ROW_HEIGHT = 5;
    /** The height of a row of the alarm table. */
    static final int ROW_HEIGHT = 20;
    /** The table's member FirstRowIndex. */
    static final long ID_FIRST_ROW_INDEX = 7;
    /** The array element's member with its data array (an expression). */
    static final long ID_DATA_ARRAY = 6;
    /** The members of the array element that its element call sets: rows, columns and the text of a cell. */
    static final long ID_ARRAY_ROWS = 3474540816L;
    static final long ID_ARRAY_COLUMNS = 48782508L;
    static final long ID_ARRAY_TEXT = 2700714660L;
    /** The data of an alarm asked for with call type 2: its message text. */
    static final short ALARM_DATA_MESSAGE = 3;
    /** Where the message of an alarm row starts. */
    static final int MESSAGE_LEFT = 430;

    final Kind kind;
    private IComplexElementCall call;
    private int calls;
    private boolean lastResult;
    /** The elements of the table's data array the element call asked for, by their query link. */
    private final Map<String, Struct> arrayElements = new HashMap<String, Struct>();
    /** The alarm rows the alarm table's element call filled last, and the number the controller keeps. */
    private IAlarmDataBlock2 alarmRows;
    private int alarmRowsInStorage;
    /** Per alarm row: the alarm (group, id and checksum) whose message was asked for, and the message. */
    private final Map<Short, String> messageKeys = new HashMap<Short, String>();
    private final Map<Short, String> messages = new HashMap<Short, String>();
    /** The table of an array: the row clicked, whether its text is still to be asked for, and the text. */
    private int selectedRow;
    private boolean selectionPending;
    private char[] selectedText;
    /** The members the element call reads and writes by name (the trace's m_plotLib, m_dwTriggerTimeStamp). */
    private final Struct members = new Struct("VisuElemTrace");

    ComplexCallElement(Kind kind)
    {
        this.kind = kind;
        if (Kind.TRACE == kind)
            members.SetValueGeneric("m_plotLib", new PlotLib());
    }

    @Override
    public Object GetValueGeneric(String name)
    {
        return members.GetValueGeneric(name);
    }

    @Override
    public void SetValueGeneric(String name, Object value)
    {
        members.SetValueGeneric(name, value);
    }

    @Override
    public void SetValuesGeneric(Hashtable table)
    {
        super.SetValuesGeneric(table);
        for (Object v : table.values())
        {
            if (v instanceof IComplexElementCall)
                call = (IComplexElementCall)v;
        }
    }

    /**
     * The element nSearchByName of the member array rQueryLink (e.g. the columns of the table).
     */
    @Override
    public IGenericSetterProvider GetDynamicArrayElementGeneric(String rQueryLink, int nSearchByName)
    {
        String key = rQueryLink.toLowerCase() + "[" + nSearchByName + "]";
        Struct element = arrayElements.get(key);
        if (null == element)
        {
            element = new Struct(rQueryLink);
            arrayElements.put(key, element);
        }
        return element;
    }

    /**
     * Number of element calls made so far.
     */
    int getCalls()
    {
        return calls;
    }

    @Override
    public boolean Update(IGlobalContext globalContext)
    {
        if (null == call)
            return false;
        boolean first = 0 == calls;
        // the array element's call only initializes it
        if (Kind.ARRAY == kind && !first)
            return false;
        calls++;
        switch (kind)
        {
        case TABLE:
        case ARRAY_TABLE:
            Struct params = new Struct("VisuStructTableElementCallParam");
            params.SetValueGeneric("iCallType", first ? 0 : 4);
            params.SetValueGeneric("iStartRow", 0);
            lastResult = call.ElementCall(this, visualisation, params, globalContext);
            if (selectionPending)
            {
                // the row by its index in the array
                Struct select = new Struct("VisuStructElementCallParam");
                select.SetValueGeneric("iCallType", 6);
                select.SetValueGeneric("iSelectedRow", intValue(ID_FIRST_ROW_INDEX, 0) + selectedRow);
                select.SetValueGeneric("iColumn", 0);
                lastResult &= call.ElementCall(this, visualisation, select, globalContext);
                selectedText = (char[])select.GetValueGeneric("pstSelText");
                selectionPending = false;
            }
            break;
        case ALARM_TABLE:
            // the rows of the history that fit under the status line, and how many the controller keeps
            short rows = (short)Math.max(1, (bottom() - top()) / ROW_HEIGHT - 1);
            AlarmTableCallParam param = new AlarmTableCallParam((short)(first ? 0 : 1), rows, true);
            lastResult = call.ElementCall(this, visualisation, param, globalContext);
            alarmRows = param.Get_alarmdatablock();
            if (!first)
            {
                AlarmTableCallParam count = new AlarmTableCallParam((short)5, rows, true);
                lastResult &= call.ElementCall(this, visualisation, count, globalContext);
                alarmRowsInStorage = count.rowsInStorage;
            }
            requestMessages(globalContext);
            break;
        case ALARM_BANNER:
            // the one active alarm the call chooses
            AlarmTableCallParam active = new AlarmTableCallParam((short)(first ? 0 : 1), (short)1, false);
            lastResult = call.ElementCall(this, visualisation, active, globalContext);
            alarmRows = active.Get_alarmdatablock();
            requestMessages(globalContext);
            break;
        case ARRAY:
            lastResult = call.ElementCall(this, visualisation, 0L, globalContext);
            break;
        case TRACE:
            lastResult = call.ElementCall(this, visualisation, first ? GlobalContext.COMPLEX_INIT : GlobalContext.COMPLEX_UPDATE, globalContext);
            break;
        }
        return false;
    }

    @Override
    void paint(GlobalContext gc)
    {
        gc.paint.pen(0x000000, 0xFFF0F0F0, 1);
        gc.paint.rect(left(), top(), right(), bottom());
        if (Kind.TABLE == kind || Kind.ARRAY_TABLE == kind)
            paintTable(gc);
        else if (Kind.ALARM_TABLE == kind || Kind.ALARM_BANNER == kind)
            paintAlarms(gc);
        else if (Kind.ARRAY == kind)
            paintArray(gc);
        else
            paintTrace(gc);
        String state = null == call ? "no element call" : (calls + " element calls, last " + (lastResult ? "ok" : "failed"));
        if (null != selectedText)
            state += ", selected " + selection(gc);
        if (0 != errorState)
            state += ", error " + errorState + (null == errorText ? "" : " " + errorText);
        gc.paint.font(0x000000, 0, 12, "Arial");
        gc.paint.text(left() + 4, top() + 2, right() - 4, top() + 20, 0, kind + ": " + state);
    }

    /**
     * The table's columns side by side, one cell per row under the status line: the value of the
     * variable the element call gave the cell's text replacer (pstTextVariable), formatted %s.
     */
    private void paintTable(GlobalContext gc)
    {
        int rowHeight = intValue(ID_ROW_HEIGHT, 20);
        int columns = 0;
        while (arrayElements.containsKey("columns.column[" + columns + "]"))
            columns++;
        gc.paint.font(0x000000, 0, 12, "Arial");
        for (int c = 0; c < columns; c++)
        {
            int l = left() + c * (right() - left()) / columns, r = left() + (c + 1) * (right() - left()) / columns;
            Object[] texts = (Object[])arrayElements.get("columns.column[" + c + "]").GetValueGeneric("m_arrVisuFbAnalyzeTextVars");
            for (int row = 0; null != texts && row < texts.length; row++)
            {
                int t = top() + (row + 1) * rowHeight;
                if (t + rowHeight > bottom())
                    break;
                Object expression = ((Struct)texts[row]).GetValueGeneric("pstTextVariable");
                if (!(expression instanceof String))
                    continue;
                IVisuOnlineVariable var = variable(expression, (String)expression, gc);
                gc.paint.pen(0x000000, 0xFFFFFFFF, 1);
                gc.paint.rect(l, t, r, t + rowHeight);
                gc.paint.text(l + 4, t, r - 4, t + rowHeight, 0, var.IsGood(gc) ? format("%s", var, gc) : "");
            }
        }
    }

    /**
     * The alarm rows the element call filled, one per line under the status line: time of the last
     * change, group, alarm id, state and trigger value.
     */
    private void paintAlarms(GlobalContext gc)
    {
        gc.paint.font(0x000000, 0, 12, "Arial");
        if (Kind.ALARM_TABLE == kind)
            gc.paint.text(right() - 160, top() + 2, right() - 4, top() + ROW_HEIGHT, 0, alarmRowsInStorage + " rows in the controller");
        if (null == alarmRows)
            return;
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (short row = 0; row < alarmRows.GetCountRows(gc); row++)
        {
            int t = top() + (row + 1) * ROW_HEIGHT;
            if (t + ROW_HEIGHT > bottom())
                break;
            IAlarmMetaObjectStub3 alarm = alarmRows.GetAlarmMetaObjectStub(row, (short)0, gc);
            Object trigger = null == alarm.GetTriggerValue(gc) ? null : alarm.GetTriggerValue(gc).GetValue(gc);
            String text = time.format(new Date(alarm.GetTimestampLast(gc))) + "   " + alarm.GetAlarmGroup(gc) + "   alarm " + alarm.GetID(gc)
                    + "   state " + alarm.GetState(gc) + "   value " + (null == trigger ? "" : trigger);
            gc.paint.pen(0x000000, 0xFFFFFFFF, 1);
            gc.paint.rect(left(), t, right(), t + ROW_HEIGHT);
            gc.paint.text(left() + 4, t, left() + MESSAGE_LEFT - 4, t + ROW_HEIGHT, 0, text);
            if (messages.containsKey(row))
                gc.paint.text(left() + MESSAGE_LEFT, t, right() - 4, t + ROW_HEIGHT, 0, messages.get(row));
        }
    }

    /**
     * Asks the element call for the message text of each alarm row whose alarm or checksum changed
     * since its message was asked for.
     */
    private void requestMessages(IGlobalContext gc)
    {
        for (short row = 0; null != alarmRows && row < alarmRows.GetCountRows(gc); row++)
        {
            IAlarmMetaObjectStub3 alarm = alarmRows.GetAlarmMetaObjectStub(row, (short)0, gc);
            String key = alarm.GetAlarmGroup(gc) + "." + alarm.GetID(gc) + "." + alarm.GetChecksum(gc);
            if (key.equals(messageKeys.get(row)))
                continue;
            AlarmTableCallParam data = new AlarmTableCallParam(ALARM_DATA_MESSAGE, alarm);
            lastResult &= call.ElementCall(this, visualisation, data, gc);
            messageKeys.put(row, key);
            messages.put(row, null == data.Get_pstdata() ? "" : text(data.Get_pstdata()));
        }
    }

    /**
     * The array element: the values of its data array in its rows and columns, each shown in the
     * text its element call set (a format of the client's printf function); nothing before that call.
     */
    private void paintArray(GlobalContext gc)
    {
        Object format = value(ID_ARRAY_TEXT);
        IVisuOnlineVariable var = variable(ID_DATA_ARRAY, gc);
        if (!(format instanceof String) || null == var || !var.IsGood(gc))
            return;
        Object[] values = (Object[])var.GetValue(gc);
        int rows = Math.max(1, intValue(ID_ARRAY_ROWS, 1)), columns = Math.max(1, intValue(ID_ARRAY_COLUMNS, 1));
        int rowHeight = (bottom() - top() - ROW_HEIGHT) / rows;
        gc.paint.font(0x000000, 0, 12, "Arial");
        for (int i = 0; i < values.length && i < rows * columns; i++)
        {
            int l = left() + (i % columns) * (right() - left()) / columns, r = left() + (i % columns + 1) * (right() - left()) / columns;
            int t = top() + ROW_HEIGHT + (i / columns) * rowHeight;
            char[] cell = gc.externalMethods.Visu_FctBufferPrintfRealConverted(((String)format).toCharArray(), ((Number)values[i]).floatValue());
            gc.paint.pen(0x000000, 0xFFFFFFFF, 1);
            gc.paint.rect(l, t, r, t + rowHeight);
            gc.paint.text(l + 4, t, r - 4, t + rowHeight, 0, text(cell));
        }
    }

    /**
     * A click on a row of the table of an array selects it; the next update asks the element call for
     * its text (call type 6).
     */
    @Override
    public boolean HandleInput(IVisuStructEvent pEvent, IGlobalContext globalContext)
    {
        Event e = (Event)pEvent;
        if (Kind.ARRAY_TABLE != kind || !e.isMouse() || !contains(e.x(), e.y()))
            return super.HandleInput(pEvent, globalContext);
        int row = (e.y() - top()) / intValue(ID_ROW_HEIGHT, 20) - 1;
        if (Event.MOUSE_UP == e.tag && row >= 0 && row < columnTexts().length)
        {
            selectedRow = row;
            selectionPending = true;
        }
        return true;
    }

    /**
     * The value of the selected row in the text the element call gave for it.
     */
    private String selection(GlobalContext gc)
    {
        Object expression = ((Struct)columnTexts()[selectedRow]).GetValueGeneric("pstTextVariable");
        return format(text(selectedText), variable(expression, (String)expression, gc), gc);
    }

    /** The text replacers of the first column, one per row (none before the initialization). */
    private Object[] columnTexts()
    {
        Struct column = arrayElements.get("columns.column[0]");
        Object texts = null == column ? null : column.GetValueGeneric("m_arrVisuFbAnalyzeTextVars");
        return null == texts ? new Object[0] : (Object[])texts;
    }

    /** The chars up to the first NUL. */
    private static String text(char[] chars)
    {
        String s = new String(chars);
        return s.indexOf('\0') < 0 ? s : s.substring(0, s.indexOf('\0'));
    }

    /**
     * The samples of the first graph under the status line: a line through them, scaled from
     * their smallest to their largest value, and the values as text at the bottom.
     */
    private void paintTrace(GlobalContext gc)
    {
        PlotLib plotLib = (PlotLib)members.GetValueGeneric("m_plotLib");
        if (plotLib.data.isEmpty() || null == plotLib.data.get(0))
            return;
        float[] values = plotLib.data.get(0)[1];
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        StringBuilder text = new StringBuilder();
        for (float v : values)
        {
            min = Math.min(min, v);
            max = Math.max(max, v);
            text.append(0 == text.length() ? "" : ", ").append(Math.round(v));
        }
        int l = left() + 10, t = top() + ROW_HEIGHT + 5, r = right() - 10, b = bottom() - ROW_HEIGHT - 5;
        gc.paint.pen(0x0000FF, 0, 2);
        for (int i = 1; i < values.length; i++)
        {
            int x1 = l + (i - 1) * (r - l) / (values.length - 1), x2 = l + i * (r - l) / (values.length - 1);
            int y1 = b - (int)((values[i - 1] - min) * (b - t) / Math.max(1f, max - min));
            int y2 = b - (int)((values[i] - min) * (b - t) / Math.max(1f, max - min));
            gc.paint.line(x1, y1, x2, y2);
        }
        gc.paint.font(0x000000, 0, 12, "Arial");
        gc.paint.text(left() + 4, bottom() - ROW_HEIGHT, right() - 4, bottom() - 2, 0, "samples: " + text);
    }
}
