package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.IecType;

/**
 * Provides basic information about an IEC data type by identifying the kind of
 * one of the fundamental IEC data types associated with this type.
 *
 */
public final class SimpleTypeInfo implements DataType {
    /**
     * May be null if constructed with null; nothing checks it.
     */
    private IecType type;
    
    /**
     * Creates a new SimpleTypeInfo with the given IEC type.
     * 
     * @param id The IEC type that is associated with the type specified by this instance
     */
    public SimpleTypeInfo(IecType id) {
        type = id;
    }
    
    /**
     * Accepts any other type.
     * 
     * @param other Another data type the assignability of which is to be checked
     * @return always true
     */
    @Override
    public boolean isAssignableFrom(DataType other) {
        // Unlike BaseType this method is not final.
        return true;
    }

    /**
     * Returns the IEC type associated with this type.
     * 
     * @return IecType The type ID of the IEC type
     */
    @Override
    public IecType getIecType() {
        return type;
    }
}
