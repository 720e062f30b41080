package _3S.CoDeSys.VisuGenerated;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.impl.SimpleTypeInfo;
import _3S.CoDeSys.core.types.impl.TypeFactory;
import _3S.CoDeSys.core.types.impl.TypeNameParser;

/**
 * Parses an IEC type name into its DataType. Names the type factory knows give its type; other
 * elementary names (such as ULINT) give a type that only carries the IEC kind.
 */
public final class TypeParser {
    private final DataType dataType;

    private TypeParser(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Throws IllegalArgumentException for a name that is no IEC elementary type.
     */
    public static TypeParser parse(String p_stType) {
        DataType type = TypeFactory.getInstance().create(p_stType);
        if (type == null) {
            IecType kind = TypeNameParser.fromName(p_stType);
            if (kind == IecType.None || kind == IecType.Array)
                throw new IllegalArgumentException("Unknown IEC type name: " + p_stType);
            type = new SimpleTypeInfo(kind);
        }
        return new TypeParser(type);
    }

    public DataType getDataType() {
        return dataType;
    }
}
