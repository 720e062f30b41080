package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;
import java.util.Hashtable;

/**
 * Utility class which parses type information from valid IEC type name
 * strings.
 *
 */
public final class TypeNameParser {
    /**
     * Keys are upper case; fromName upper-cases its input before lookup, so matching ignores case.
     * DT and TOD are aliases of the long names.
     */
    private static Hashtable<String, IecType> typeByName =  new Hashtable<String, IecType>();
    
    static {
        typeByName.put("BYTE", IecType.Byte);
        typeByName.put("WORD", IecType.Word);
        typeByName.put("DWORD", IecType.DWord);
        typeByName.put("LWORD", IecType.LWord);
        typeByName.put("SINT", IecType.SInt);
        typeByName.put("USINT", IecType.USInt);
        typeByName.put("INT", IecType.Int);
        typeByName.put("UINT", IecType.UInt);
        typeByName.put("DINT", IecType.DInt);
        typeByName.put("UDINT", IecType.UDInt);
        typeByName.put("LINT", IecType.LInt);
        typeByName.put("ULINT", IecType.ULInt);
        typeByName.put("BOOL", IecType.Bool);
        typeByName.put("STRING", IecType.String);
        typeByName.put("WSTRING", IecType.WString);
        typeByName.put("DATE", IecType.Date);
        typeByName.put("TIME", IecType.Time);
        typeByName.put("DATE_AND_TIME", IecType.DateAndTime);
        typeByName.put("DT", IecType.DateAndTime);
        typeByName.put("TIME_OF_DAY", IecType.TimeOfDay);
        typeByName.put("TOD", IecType.TimeOfDay);
        typeByName.put("LTIME", IecType.LTime);
        typeByName.put("REAL", IecType.Real);
        typeByName.put("LREAL", IecType.LReal);
        typeByName.put("ENUM", IecType.Enum);
        typeByName.put("ENUM_UNSIGNED", IecType.EnumUnsigned);
    }
    
    private TypeNameParser() {
        // prevent instantiation
    }
    
    /**
     * Derives information about the IEC type from its string representation.
     * 
     * @param s the valid String representation of an IEC type
     * @return the IEC type; IecType.None in case the type name is none or an empty String
     */
    public static IecType fromName(String s) {
        // Default type:
        IecType t = IecType.None;
        
        // Parse fundamental type:
        if (null != s) {
            // Only exact names match; "STRING(20)" finds no entry and ends as None.
            t = typeByName.get(s.toUpperCase());
        }
        
        // Handle array:
        if ((null == t) && s.startsWith("ARRAY")) {
            t = IecType.Array;
        }
        
        // Handle anything else:
        if (null == t) {
            t = IecType.None;
        }
        
        return t;
    }
}
