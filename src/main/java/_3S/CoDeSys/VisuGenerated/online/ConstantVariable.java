/*
 * Wraps one fixed value as an online variable that needs no controller connection. The value is
 * set at construction and never changes, and its IEC data type is derived once from the value's
 * class. State is always Good, lifecycle and write calls do nothing, and reads return or convert
 * the stored value. ConstantParser builds one with size selection to learn the type of a parsed
 * literal.
 */
package _3S.CoDeSys.VisuGenerated.online;

import _3S.CoDeSys.core.online.ResultCode;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuGenerated.IVisuOnlineVariable;
import _3S.CoDeSys.VisuGenerated.IVisualElementIEC;
import _3S.CoDeSys.VisuGenerated.TypeUtilities;
import _3S.CoDeSys.VisuGenerated.TypedElement;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;

/**
 * Implementation of a constant value.
 *
 */
public final class ConstantVariable implements IVisuOnlineVariable,TypedElement   
{
    //#region Constructors

    /**
     * Initializes a new instance of the {@code ConstantVariable} class.
     * @param value Constant value.
     */
    public ConstantVariable(Object value){
        // Without size selection a Long always becomes LINT.
        this(value,false);
    }
    
    /**
     * Callers that want the smallest fitting integer type pass true, as ConstantParser does.
     */
    public ConstantVariable(Object value,boolean bWithSize){
        this.value = value;
        // Type is set only here; getDataType stays null for a value of any class not tested below,
        // such as an Integer, which ConstantParser checks for.
        resolveType(bWithSize);        
    }
    
    
    /**
     * Derives the IEC type from the value; with bWithSize the smallest fitting integer type is chosen.
     */
    private void resolveType(boolean bWithSize){
        if (value instanceof Long)
        {
            // Ranges are tested from narrowest to widest, so the first fitting signed type wins.
            // Example: 200 is above Byte.MAX_VALUE 127 but within Short's range of -32768 to
            // 32767, giving INT. 100000 exceeds Short and gives DINT, and 5000000000 exceeds
            // Integer.MAX_VALUE and gives LINT.
            if (bWithSize)
            {
                long nValue = ((Long)value).longValue();
                if (nValue <= Byte.MAX_VALUE && nValue >= Byte.MIN_VALUE)
                {
                    //result type = SINT
                    type = TypeUtilities.SINT_TYPE;
                }
                else if (nValue <= Short.MAX_VALUE && nValue >= Short.MIN_VALUE)
                {
                    //result type = INT
                    type = TypeUtilities.INT_TYPE;
                }
                else if (nValue <= Integer.MAX_VALUE && nValue >= Integer.MIN_VALUE)
                {
                    //result type = DINT
                    type = TypeUtilities.DINT_TYPE;
                }
                else
                {
                    //result type = LINT
                    type = TypeUtilities.LINT_TYPE;
                }
            }
            else
            {
                //only LINT
                type = TypeUtilities.LINT_TYPE;
            }
        }
        else if (value instanceof Long)
        {
            if (bWithSize)
            {
                long nValue = ((Long)value).longValue();
                if (nValue <= 127)
                {
                    //result type = USINT
                    type = TypeUtilities.USINT_TYPE;
                }
                else if (nValue <= 32767)
                {
                    //result type = UINT
                    type = TypeUtilities.UINT_TYPE;
                }
                else if (nValue <= 2147483647)
                {
                    //result type = UDINT
                    type = TypeUtilities.UDINT_TYPE;
                }
                else
                {
                    //result type = ULINT
                    type = TypeUtilities.ULINT_TYPE;
                }
            }
            else
            {
                //only ULINT
                type = TypeUtilities.ULINT_TYPE;
            }
        }
        else if (value instanceof Double)
        {
            //only LREAL
            type = TypeUtilities.LREAL_TYPE;
        }
        else if (value instanceof String)
        {
            //only STRING
            type = TypeUtilities.STRING_TYPE;
        }
        else if (value instanceof Boolean)
        {
            //only BOOL
            type = TypeUtilities.BOOL_TYPE;
        }
    }

    //#endregion

    @Override
    public boolean IsGood(IGlobalContext globalData)
    {
        // A constant is always valid, so IsGood and GetState ignore the context.
        return true;
    }

    @Override
    public ResultCode GetState(IGlobalContext globalData)
    {
        return ResultCode.Good;
    }

    @Override
    public Object GetValue(IGlobalContext globalData)
    {
        return value;
    }

    @Override
    public double GetValueAsDouble(IGlobalContext globalData)
    {
        return VisuHelpers.toDouble(GetValue(globalData));
    }

    @Override
    public String GetValueAsString(IGlobalContext globalData)
    {
        // String.valueOf turns a null value into the text null instead of failing.
        return String.valueOf(GetValue(globalData));
    }

    @Override
    public boolean Resume(IGlobalContext globalData)
    {
        return true;
    }

    @Override
    public void Release(IGlobalContext globalData)
    {
    }

    @Override
    public void Suspend(IGlobalContext globalData)
    {
    }

    /**
     * Writes are ignored, since nothing changes the value after construction.
     */
    @Override
    public void WriteValue(Object value, IGlobalContext globalData)
    {
    }

    @Override
    public void WriteValueAsDouble(double value, IGlobalContext globalData)
    {
    }

    @Override
    public void WriteValueAsString(String value, IGlobalContext globalData)
    {
    }

    @Override
    public long GetChecksum(IGlobalContext globalData)
    {
        // The checksum is the value's hash, so it stays the same for the object's whole life and
        // equal values give equal checksums.
        return value.hashCode();
    }

    @Override
    public void Dispose()
    {
    }

    //#region Properties

    @Override
    public DataType getDataType()
    {
        return type;
    }

    @Override
    public IVisualElementIEC getElement()
    {
        // A constant belongs to no visual element.
        return null;
    }

    @Override
    public String getName()
    {
        // The name is the value's text, so constants with equal values share a name.
        return value.toString();
    }

    //#endregion

    //#region Fields

    private Object value = null;
    /**
     * Null when the value's class matches none of the branches in resolveType.
     */
    private DataType type;

    //#endregion
}
