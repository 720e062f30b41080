/*
 * Maps IEC types to WebVisu DataType values through a static table that is filled once when the
 * class loads. Byte, Word and DWord, and USInt, UInt and UDInt, each map one size up; for example
 * UInt maps to Int. SInt, Int and DInt keep their own size. LWord, ULInt and all the date and time
 * types map to Long.
 */
package _3S.CoDeSys.core.types;

import _3S.CoDeSys.WebVisu.DataType;
import java.util.HashMap;

public final class TypeMapper {
    private static HashMap<IecType, DataType> typeMap =  new HashMap<IecType, DataType>();
    
    static {
        typeMap.put(IecType.SInt, DataType.Byte);
        typeMap.put(IecType.Byte, DataType.Short);
        typeMap.put(IecType.USInt, DataType.Short);
        typeMap.put(IecType.Int, DataType.Short);
        typeMap.put(IecType.Word, DataType.Int);
        typeMap.put(IecType.UInt, DataType.Int);
        typeMap.put(IecType.DInt, DataType.Int);
        typeMap.put(IecType.DWord, DataType.Long);
        typeMap.put(IecType.UDInt, DataType.Long);
        typeMap.put(IecType.Date, DataType.Long);
        typeMap.put(IecType.Time, DataType.Long);
        typeMap.put(IecType.DateAndTime, DataType.Long);
        typeMap.put(IecType.TimeOfDay, DataType.Long);
        typeMap.put(IecType.LWord, DataType.Long);
        typeMap.put(IecType.LInt, DataType.Long);
        typeMap.put(IecType.ULInt, DataType.Long);
        typeMap.put(IecType.LTime, DataType.Long);
        typeMap.put(IecType.Bool, DataType.Boolean);
        typeMap.put(IecType.Real, DataType.Float);
        typeMap.put(IecType.LReal, DataType.Double);
    }
    
    public static DataType mapToWebType(IecType t) {
        // Types missing from the table, such as String, Enum, Bit or a null argument, yield
        // Undefined instead of null.
        DataType result = typeMap.get(t);
        if (null == result) {
            result = DataType.Undefined;
        }
        
        return result;
    }
}
