package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.DataType;

/**
 * An instance of this class can be used to describe a type that is compatible
 * to all possible implementations. It unconditionally returns true when
 * isAssignableFrom() is called.
 * 
 */
abstract class BaseType implements DataType {
    
    /**
     * Returns true no matter what type is passed in.
     * 
     * @param other arbitrary type
     * @return true
     */
    @Override
    public final boolean isAssignableFrom(DataType other) {
        // Final, so no subclass can narrow assignability.
        return true;
    }
}
