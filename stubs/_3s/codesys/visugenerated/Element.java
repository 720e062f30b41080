package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.LongWrapper;
import _3S.CoDeSys.VisuGenerated.IInputDelegate;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisuStructClientData;
import _3S.CoDeSys.VisuGenerated.IVisuStructEvent;
import _3S.CoDeSys.VisuGenerated.IVisuStructFont;
import _3S.CoDeSys.VisuGenerated.IVisuStructPoint;
import _3S.CoDeSys.VisuGenerated.IVisuStructSimpleRectangle;
import _3S.CoDeSys.VisuGenerated.IVisu_StructElementInfo;
import _3S.CoDeSys.VisuGenerated.IVisualElementIECGenericAccess;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): what the generated element classes share. The client's runtime sets
 * the members through SetValuesGeneric, keyed by the member ids of the project file's type nodes;
 * the ids of the position are the same for all element types of the stand-in project.
 */
abstract class Element implements IVisualElementIECGenericAccess
{
    static final long ID_LEFT = 1;
    static final long ID_TOP = 2;
    static final long ID_WIDTH = 3;
    static final long ID_HEIGHT = 4;
    /** The key under which the runtime hands over the element's input function block. */
    static final long KEY_INPUT = 9223372036854775793L;

    /** The id the input delegate knows the element by, see GlobalContext.Visu_FctAssignElemNumbers. */
    int number;
    protected IVisualisationIEC visualisation;
    protected IVisuStructClientData clientData;
    protected long errorState;
    protected String errorText;
    private final Hashtable<Object, Object> values = new Hashtable<Object, Object>();
    /** The online variables of the element, by member id or by expression. */
    private final Map<Object, IVisuOnlineVariable> variables = new HashMap<Object, IVisuOnlineVariable>();

    /**
     * Paints the element into the paint buffer of the global context.
     */
    abstract void paint(GlobalContext gc);

    protected final Object value(long id)
    {
        return values.get(id);
    }

    protected final int intValue(long id, int defaultValue)
    {
        Object v = values.get(id);
        if (v instanceof Number)
            return ((Number)v).intValue();
        if (v instanceof String)
        {
            try
            {
                return Integer.decode(((String)v).trim());
            }
            catch (NumberFormatException e)
            {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The online variable of a member whose value is an expression; registered with the online
     * manager on first use. Null if the member has no expression.
     */
    protected final IVisuOnlineVariable variable(long id, GlobalContext gc)
    {
        return values.get(id) instanceof String ? variable(id, (String)values.get(id), gc) : variables.get(id);
    }

    /**
     * The online variable of an expression, registered with the online manager on first use and
     * then kept under the key.
     */
    protected final IVisuOnlineVariable variable(Object key, String expression, GlobalContext gc)
    {
        IVisuOnlineVariable var = variables.get(key);
        if (null == var)
        {
            var = gc.onlineManager.RegisterVariable(this, expression, gc);
            var.Resume(gc);
            variables.put(key, var);
        }
        return var;
    }

    /**
     * A text formatted with the value of a variable by the client's printf function.
     */
    protected static String format(String format, IVisuOnlineVariable var, GlobalContext gc)
    {
        String text = new String(gc.externalMethods.Visu_FctPrintfForVisuStringConverted(format.toCharArray(), var, gc));
        int end = text.indexOf('\0');
        return end >= 0 ? text.substring(0, end) : text;
    }

    final int left()
    {
        return intValue(ID_LEFT, 0);
    }

    final int top()
    {
        return intValue(ID_TOP, 0);
    }

    final int right()
    {
        return left() + intValue(ID_WIDTH, 0);
    }

    final int bottom()
    {
        return top() + intValue(ID_HEIGHT, 0);
    }

    final boolean contains(int x, int y)
    {
        return x >= left() && x <= right() && y >= top() && y <= bottom();
    }

    @Override
    public void SetValuesGeneric(Hashtable table)
    {
        values.putAll(table);
    }

    @Override
    public void CreateAnimationInstances(Hashtable animationComponents, IGlobalContext globalContext)
    {
    }

    @Override
    public void CreateMultipleUsageInstances(Hashtable animationComponents, IGlobalContext globalContext)
    {
    }

    @Override
    public void SetErrorState(long error)
    {
        errorState = error;
    }

    @Override
    public void SetErrorText(String error)
    {
        errorText = error;
    }

    @Override
    public IVisuStructClientData GetClientData(IGlobalContext globalContext)
    {
        return clientData;
    }

    @Override
    public boolean SetClientData(IVisuStructClientData param0, IGlobalContext globalContext)
    {
        clientData = param0;
        return false;
    }

    @Override
    public boolean ContainsPoint(IVisuStructPoint param0, IGlobalContext globalContext)
    {
        StructPoint p = (StructPoint)param0;
        return contains(p.x, p.y);
    }

    @Override
    public boolean Paint(long param0, IGlobalContext globalContext)
    {
        if (0 != (param0 & EnumLookup.PAINT_ELEMENTS))
            paint((GlobalContext)globalContext);
        return false;
    }

    @Override
    public boolean GetTextProperties(IVisuStructFont textformat, LongWrapper lwHeight, LongWrapper lwWidth, IGlobalContext globalContext)
    {
        return false;
    }

    @Override
    public IVisuStructSimpleRectangle GetSurroundingRect(IGlobalContext globalContext)
    {
        return new StructRectangle(new StructPoint((short)left(), (short)top()), new StructPoint((short)right(), (short)bottom()));
    }

    @Override
    public short ElementInfo(IVisu_StructElementInfo pElementInfo, IGlobalContext globalContext)
    {
        return GlobalContext.ELEMINFO_SERVICE_UNKNOWN;
    }

    @Override
    public boolean Destruct(IGlobalContext globalContext)
    {
        for (IVisuOnlineVariable var : variables.values())
            var.Release(globalContext);
        variables.clear();
        return false;
    }

    @Override
    public boolean Update(IGlobalContext globalContext)
    {
        return false;
    }

    @Override
    public boolean Initialize(IVisualisationIEC pVisualisation, IGlobalContext globalContext)
    {
        visualisation = pVisualisation;
        return false;
    }

    @Override
    public char[] GetText(IGlobalContext globalContext)
    {
        return null;
    }

    @Override
    public boolean SetStaticState(IGlobalContext globalContext)
    {
        return false;
    }

    @Override
    public boolean GetUpdateRects(short flags, IGlobalContext globalContext)
    {
        return false;
    }

    @Override
    public char[] GetTooltip(IGlobalContext globalContext)
    {
        return null;
    }

    /**
     * A mouse event inside the element goes to the element's input delegate: down and up as such,
     * and an up also as a click. Elements without input configuration do not take the event.
     */
    @Override
    public boolean HandleInput(IVisuStructEvent pEvent, IGlobalContext globalContext)
    {
        Event e = (Event)pEvent;
        Object input = values.get(KEY_INPUT);
        if (!e.isMouse() || !(input instanceof FbInputBase) || null == ((FbInputBase)input).delegate || !contains(e.x(), e.y()))
            return false;
        IInputDelegate delegate = ((FbInputBase)input).delegate;
        IVisuStructPoint point = new StructPoint((short)e.x(), (short)e.y());
        if (Event.MOUSE_DOWN == e.tag)
            delegate.ExecuteMouseDown(clientData, point, number);
        else if (Event.MOUSE_UP == e.tag)
        {
            delegate.ExecuteMouseUp(clientData, point, number);
            delegate.ExecuteMouseClick(clientData, point, number);
        }
        else
            delegate.ExecuteMouseMove(clientData, point, number);
        return true;
    }
}
