/*
 * Describes one variable taken from a "Var" element: its name, a web data type looked up from a
 * primitive type name, its IEC type, and, for array types, an element count and element types
 * parsed from the IEC type text. While it is on the parse stack, a nested EnumValues element is
 * handed to an inner handler that collects value-to-name pairs, and getEnumValue later maps
 * numbers back to those names. withName makes a reduced copy under another name.
 */
package _3S.CoDeSys.visualization;

import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.TypeMapper;
import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfoElement;
import _3S.CoDeSys.core.types.impl.TypeNameParser;
import _3S.CoDeSys.WebVisu.BaseElementHandler;
import _3S.CoDeSys.WebVisu.DataType;
import _3S.CoDeSys.WebVisu.ElementHandler;
import app.protocol.AttributeReader;

import java.util.Hashtable;
import java.util.Stack;

public final class Context extends AddressInfoElement {
    private static final String OF_PREFIX = "OF ";
    private static final String RANGE_SEPARATOR = "..";
    /**
     * Maps Java primitive type names and "String" to web data types; keys are case-sensitive, and
     * the constructor falls back to Undefined for any name not found here.
     */
    private static Hashtable<String, DataType> primitiveTypes = new Hashtable<>();

    static {
        primitiveTypes.put("byte", DataType.Byte);
        primitiveTypes.put("short", DataType.Short);
        primitiveTypes.put("int", DataType.Int);
        primitiveTypes.put("long", DataType.Long);
        primitiveTypes.put("boolean", DataType.Boolean);
        primitiveTypes.put("String", DataType.String);
        primitiveTypes.put("float", DataType.Float);
        primitiveTypes.put("double", DataType.Double);
    }

    private String name;
    private DataType dataType;
    private IecType iecType;
    /**
     * Number of array elements; it stays 0 for non-array types and for bounds text without a ".."
     * separator after its first character.
     */
    private int size; 
    private DataType elementDataType;
    private IecType elementIecType;
    private boolean readOnly;
    private EnumValueHandler enumValues;

    /**
     * iecTypeName is used without a null check, so it must not be null. Example: "ARRAY [1..10] OF
     * INT" gives range text "1..10", size 10 - 1 + 1 = 10, and element type text "INT".
     */
    Context(String name, String dataTypeName, String iecTypeName, boolean readOnly) {
        super("Var");
        this.name = name;
        this.readOnly = readOnly;
        if (null != dataTypeName) {
            dataType = primitiveTypes.get(dataTypeName);
        }
        if (null == dataType) {
            dataType = DataType.Undefined;
        }
        iecType = TypeNameParser.fromName(iecTypeName);

        // array types have the form "ARRAY [min..max] OF <element type>"
        int arrayStart = iecTypeName.indexOf('[');
        if (0 <= arrayStart) {
            int arrayEnd = iecTypeName.indexOf(']', arrayStart + 1);
            if (0 <= arrayEnd) {
                int ofPos = iecTypeName.indexOf(OF_PREFIX, arrayEnd + 1);
                if (0 <= ofPos) {
                    String rangeName = iecTypeName.substring(arrayStart + 1, arrayEnd);
                    int separatorPos = rangeName.indexOf(RANGE_SEPARATOR);
                    // The strict comparison rejects both a missing separator (-1) and one at
                    // position 0, which would leave no lower bound.
                    if (0 < separatorPos) {
                        String firstIndex = rangeName.substring(0, separatorPos);
                        String lastIndex = rangeName.substring(separatorPos
                            + RANGE_SEPARATOR.length());
                        // Bounds that are not plain integers make parseInt throw
                        // NumberFormatException out of the constructor.
                        int minIndex = Integer.parseInt(firstIndex.trim());
                        int maxIndex = Integer.parseInt(lastIndex.trim());
                        size = maxIndex - minIndex + 1;
                        String elementTypeName = iecTypeName.substring(ofPos
                            + OF_PREFIX.length());
                        elementIecType = TypeNameParser.fromName(elementTypeName);
                        elementDataType = TypeMapper.mapToWebType(elementIecType);
                    }
                }
            }
        }
    }

    private Context() {
        super("Var");
    }

    /**
     * The copy keeps only name, data type and IEC type; its size stays 0, its element types and
     * enum values stay null and readOnly stays false.
     */
    public Context withName(String newName) {
        Context result = new Context();
        result.name = newName;
        result.dataType = dataType;
        result.iecType = iecType;
        return result;
    }

    public String getName() {
        return name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public IecType getIecType() {
        return iecType;
    }

    public int getSize() {
        return size;
    }

    public DataType getElementDataType() {
        return elementDataType;
    }

    public IecType getElementIecType() {
        return elementIecType;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setInfo(AddressInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        if (null != name) {
            return name;
        }
        return super.toString();
    }
    
    @Override
    public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
        super.startElement(name, attributes, stack);
        if (name.equalsIgnoreCase("EnumValues")) {
            enumValues = new EnumValueHandler();
            stack.push(enumValues);
        }
    }
    
    /**
     * Returns null when no EnumValues element was parsed or the value has no stored name.
     */
    public String getEnumValue(Long value) {
        String name = null;
        if (null != enumValues) {
            name = enumValues.getValueName(value);
        }
        return name;
    }
    
    private class EnumValueHandler extends BaseElementHandler {
        private final Hashtable<Long, String> valueNames = new Hashtable<Long, String>();
        
        @Override
        public String getElementName() {
            return "EnumValues";
        }

        @Override
        public void startElement(String name, AttributeReader attributes, Stack<ElementHandler> stack) {
            super.startElement(name, attributes, stack);
            if (name.equalsIgnoreCase("EnumValue")) {
                Long value = super.getLongAttr(attributes, "Value");
                String valueName = super.getStringAttr(attributes, "Name");
                // Only the first name seen for a value is kept; later duplicates are ignored.
                if (!valueNames.containsKey(value)) {
                    valueNames.put(value, valueName);
                }
            }
        }
        
        private String getValueName(Long value) {
            return valueNames.get(value);
        }
    }
}
