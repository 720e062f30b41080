/*
 * Resolves IEC elementary type names to DataType objects once, during class initialization, and
 * maps IecType kinds to those cached instances. Each constant comes from getTypeByName, which
 * parses the name with TypeParser and takes the parsed DataType. getTypeOf only picks one of these
 * fields, so repeated calls for the same kind return the same object.
 */
package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;

public final class TypeUtilities {
    /**
     * Static initializers run in declaration order, and each one calls TypeParser while the class
     * loads. An exception from any of them surfaces as ExceptionInInitializerError and leaves
     * TypeUtilities unusable afterwards.
     */
    public static final DataType BOOL_TYPE = getTypeByName("BOOL");

    public static final DataType STRING_TYPE = getTypeByName("STRING");

    public static final DataType WSTRING_TYPE = getTypeByName("WSTRING");

    public static final DataType BYTE_TYPE = getTypeByName("BYTE");

    public static final DataType USINT_TYPE = getTypeByName("USINT");

    public static final DataType WORD_TYPE = getTypeByName("WORD");

    public static final DataType UINT_TYPE = getTypeByName("UINT");

    public static final DataType DWORD_TYPE = getTypeByName("DWORD");

    public static final DataType UDINT_TYPE = getTypeByName("UDINT");

    public static final DataType LWORD_TYPE = getTypeByName("LWORD");

    public static final DataType ULINT_TYPE = getTypeByName("ULINT");

    public static final DataType SINT_TYPE = getTypeByName("SINT");

    public static final DataType INT_TYPE = getTypeByName("INT");

    public static final DataType DINT_TYPE = getTypeByName("DINT");

    public static final DataType LINT_TYPE = getTypeByName("LINT");

    public static final DataType REAL_TYPE = getTypeByName("REAL");

    public static final DataType LREAL_TYPE = getTypeByName("LREAL");

    public static final DataType TIME_TYPE = getTypeByName("TIME");

    public static final DataType DATE_TYPE = getTypeByName("DATE");

    public static final DataType LTIME_TYPE = getTypeByName("LTIME");

    public static final DataType TOD_TYPE = getTypeByName("TOD");

    /**
     * Switches on the kind, and each listed kind yields its cached field; for example, Int yields
     * INT_TYPE. A kind with no case, such as Any, yields null. A null p_Kind throws
     * NullPointerException at the switch itself, before any case is tested.
     */
    public static DataType getTypeOf(IecType p_Kind) {
        DataType type = null;
        switch (p_Kind) {
            case Bool:
                type = BOOL_TYPE;
                break;
            case String:
                type = STRING_TYPE;
                break;
            case WString:
                type = WSTRING_TYPE;
                break;
            case Byte:
                type = BYTE_TYPE;
                break;
            case Word:
                type = WORD_TYPE;
                break;
            case DWord:
                type = DWORD_TYPE;
                break;
            case LWord:
                type = LWORD_TYPE;
                break;
            // Signed and unsigned integer kinds each have their own cached type, separate from the
            // bit-string kinds Byte, Word, DWord and LWord above.
            case USInt:
                type = USINT_TYPE;
                break;
            case UInt:
                type = UINT_TYPE;
                break;
            case UDInt:
                type = UDINT_TYPE;
                break;
            case ULInt:
                type = ULINT_TYPE;
                break;
            case SInt:
                type = SINT_TYPE;
                break;
            case Int:
                type = INT_TYPE;
                break;
            case DInt:
                type = DINT_TYPE;
                break;
            case LInt:
                type = LINT_TYPE;
                break;
            case Real:
                type = REAL_TYPE;
                break;
            case LReal:
                type = LREAL_TYPE;
                break;
            case Time:
                type = TIME_TYPE;
                break;
            case Date:
                type = DATE_TYPE;
                break;
            case LTime:
                type = LTIME_TYPE;
                break;
            // TimeOfDay is the one kind whose field name is abbreviated; it is parsed from the
            // name TOD.
            case TimeOfDay:
                type = TOD_TYPE;
                break;
            // Reached for every kind not listed above, so callers must handle a null result.
            default:
                type = null;
                break;
        }
        return type;
    }

    /**
     * Null is rejected before parsing. Any other name goes to TypeParser.parse, and the DataType
     * of the parse result is returned as is. Passing a new name here also adds a parse at class
     * load if the call is made from a static field.
     */
    public static DataType getTypeByName(String p_stType) {
        if (p_stType == null)
            throw new NullPointerException("stType");
        return TypeParser.parse(p_stType).getDataType();
    }
}
