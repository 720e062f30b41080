/*
 * Holds a visualization-local value in memory and exposes it as an online variable. setTypedValue
 * fixes the instance path, a zero initial value and the DataType for an IEC type. Reads return the
 * stored object and writes replace it. State is always Good, Resume always returns true, and
 * Suspend, Release and Dispose do nothing.
 */
package _3S.CoDeSys.VisuGenerated.online.variables;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.TypeUtilities;
import _3S.CoDeSys.VisuGenerated.TypedElement;
import _3S.CoDeSys.VisuGenerated.ValueSetter;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;

public final class LocalExpressionVariable implements ValueSetter, IVisuOnlineVariable, TypedElement
{
    /**
     * Stays null after the no-argument constructor until setTypedValue runs.
     */
    private Object value = null;

    private DataType type;
    private String instancePath; 

    
    /**
     * Leaves path, value and type unset. setTypedValue must be called before GetChecksum, which
     * dereferences value.
     */
    public LocalExpressionVariable()
    {
    }

    public LocalExpressionVariable(String stInstancePath, IecType iecType)
    {
        setTypedValue(stInstancePath, iecType);
    }
    
    @Override
    public boolean IsGood(IGlobalContext context)
    {
        return GetState(context) == ResultCode.Good;
    }

    @Override
    public ResultCode GetState(IGlobalContext context)
    {
        return ResultCode.Good;
    }

    @Override
    public Object GetValue(IGlobalContext context)
    {
        return value;
    }

    @Override
    public double GetValueAsDouble(IGlobalContext context)
    {
        return VisuHelpers.toDouble(GetValue(context));
    }

    @Override
    public String GetValueAsString(IGlobalContext context)
    {
        // String.valueOf yields "null" for a null value instead of throwing.
        return String.valueOf(GetValue(context));
    }

    @Override
    public boolean Resume(IGlobalContext context)
    {
        return true;
    }

    @Override
    public void Release(IGlobalContext context)
    {
    }

    @Override
    public void Suspend(IGlobalContext context)
    {
    }

    @Override
    public void WriteValue(Object value, IGlobalContext context)
    {
        // A change is detected by reference identity, not by equals.
        boolean newValueReceived = value != this.value;
        this.value = value;
        if(newValueReceived)
            onValueChanged();
    }

    private void onValueChanged() {
    }

    @Override
    public void WriteValueAsDouble(double number, IGlobalContext context)
    {
        // The double is boxed to a Double and stored as it is, so the stored class can differ from
        // the initial one. For example, an Int variable that starts at Short 0 holds a Double
        // after this call.
        WriteValue(number, context);
    }

    @Override
    public void WriteValueAsString(String text, IGlobalContext context)
    {
        // Stores the text itself without parsing. For example, writing "5" to a DInt variable
        // leaves the String "5" as its value.
        WriteValue(text, context);
    }

    @Override
    public long GetChecksum(IGlobalContext context)
    {
        // Taken from the stored object's hashCode, e.g. 1237 for the Bool default false and 0 for
        // the DInt default Integer 0.
        return value.hashCode();
    }

    @Override
    public void Dispose()
    {
    }

    @Override
    public DataType getDataType()
    {
        return type;
    }

    @Override
    public IVisualElementIEC getElement()
    {
        // a local variable has no element.
        return null;
    }

    @Override
    public String getName()
    {
        return instancePath;
    }

    /**
     * Lists the 22 IEC types that setTypedValue handles with a dedicated case; any other type
     * falls to the default branch.
     */
    public static final IecType[] supportedTypes = {
        IecType.Bool, IecType.String, IecType.WString,
        IecType.Byte, IecType.USInt, IecType.Word,
        IecType.UInt, IecType.DWord, IecType.UDInt,
        IecType.LWord, IecType.ULInt, IecType.SInt,
        IecType.Int, IecType.DInt, IecType.LInt,
        IecType.Real, IecType.LReal, 
        IecType.Time, IecType.Date, IecType.DateAndTime,
        IecType.TimeOfDay, IecType.LTime
    };

    @Override
    public void setTypedValue(String stInstancePath, IecType iecType)
    {
        // Checked before any field changes, so a null path leaves the variable as it was.
        if (stInstancePath == null)
            throw new NullPointerException("stInstancePath");
        
        instancePath = stInstancePath;

        switch (iecType)
        {
        case Bool:
            value = false;
            type = TypeUtilities.BOOL_TYPE;
            break;
        case WString:
            value = "";
            type = TypeUtilities.WSTRING_TYPE;
            break;
            
        // Bit-string types share the type of their unsigned integer counterpart. For example, Word
        // and UInt both become UINT_TYPE with Short 0.
        case Byte:
        case USInt:
            value = (byte) 0;
            type = TypeUtilities.USINT_TYPE;
            break;
            
        case Word:
        case UInt:
            value = (short) 0;
            type = TypeUtilities.UINT_TYPE;
            break;
            
        case DWord:
        case UDInt:
            value = 0;
            type = TypeUtilities.UDINT_TYPE;
            break;
            
        case LWord:
        case ULInt:
            value = 0L;
            type = TypeUtilities.ULINT_TYPE;
            break;
            
        // Signed types use the same Java box as unsigned types of equal width; SInt and USInt both
        // start as Byte 0, and only the DataType differs.
        case SInt:
            value = (byte) 0;
            type = TypeUtilities.SINT_TYPE;
            break;
            
        case Int:
            value = (short) 0;
            type = TypeUtilities.INT_TYPE;
            break;
            
        case DInt:
            value = 0;
            type = TypeUtilities.DINT_TYPE;
            break;
            
        case LInt:
            value = 0L;
            type = TypeUtilities.LINT_TYPE;
            break;
            
        case Real:
            value = (float) 0.0;
            type = TypeUtilities.REAL_TYPE;
            break;
            
        case LReal:
            value = (double) 0.0;
            type = TypeUtilities.LREAL_TYPE;
            break;
            
        // The time types share one int zero; DateAndTime has no type of its own and takes TOD_TYPE.
        case Time:
            value = 0;
            type = TypeUtilities.TIME_TYPE;
            break;

        case Date:
            value = 0;
            type = TypeUtilities.DATE_TYPE;
            break;

        case DateAndTime:
        case TimeOfDay:
            value = 0;
            type = TypeUtilities.TOD_TYPE;
            break;
            
        case LTime:
            value = 0L;
            type = TypeUtilities.LTIME_TYPE;
            break;
            
        case String:
            value = "";
            type = TypeUtilities.STRING_TYPE;
            break;
            
        // Any other type gets a plain Object as its value and no DataType, so getDataType returns
        // null.
        default:
            value = new Object();
            type = null;
            break;
        }
    }


}
