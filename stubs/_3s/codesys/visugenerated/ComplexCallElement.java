package _3s.codesys.visugenerated;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.ConvertedIECCode.IGenericSetterProvider;
import _3S.CoDeSys.VisuGenerated.IComplexElementCall;
import _3S.CoDeSys.VisuGenerated.IDynamicArrayElementGetterProvider;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * STAND-IN (see AssemblyAccess): the complex elements VisuElemTable, VisuElemAlarmTable and VisuElemTrace.
 * One of their members is the element call the client's runtime created from the project file
 * (ComplexCallNode); on each update the element makes one call of it: the first time the
 * initialization, then the cyclic update. It paints its frame and the outcome of the last call.
 */
final class ComplexCallElement extends Element implements IDynamicArrayElementGetterProvider
{
    enum Kind { TABLE, ALARM_TABLE, TRACE }

    final Kind kind;
    private IComplexElementCall call;
    private int calls;
    private boolean lastResult;
    /** The elements of the table's data array the element call asked for, by their query link. */
    private final Map<String, Struct> arrayElements = new HashMap<String, Struct>();

    ComplexCallElement(Kind kind)
    {
        this.kind = kind;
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

    @Override
    public IGenericSetterProvider GetDynamicArrayElementGeneric(String rQueryLink, int nSearchByName)
    {
        Struct element = arrayElements.get(rQueryLink);
        if (null == element)
        {
            element = new Struct(rQueryLink);
            arrayElements.put(rQueryLink, element);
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
        calls++;
        switch (kind)
        {
        case TABLE:
            Struct params = new Struct("VisuStructTableElementCallParam");
            params.SetValueGeneric("iCallType", first ? 0 : 4);
            params.SetValueGeneric("iStartRow", 0);
            lastResult = call.ElementCall(this, visualisation, params, globalContext);
            break;
        case ALARM_TABLE:
            int rows = Math.max(1, (bottom() - top()) / 20);
            lastResult = call.ElementCall(this, visualisation, new AlarmTableCallParam((short)(first ? 0 : 1), (short)rows), globalContext);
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
        String state = null == call ? "no element call" : (calls + " element calls, last " + (lastResult ? "ok" : "failed"));
        if (0 != errorState)
            state += ", error " + errorState + (null == errorText ? "" : " " + errorText);
        gc.paint.font(0x000000, 0, 12, "Arial");
        gc.paint.text(left() + 4, top() + 2, right() - 4, top() + 20, 0, kind + ": " + state);
    }
}
