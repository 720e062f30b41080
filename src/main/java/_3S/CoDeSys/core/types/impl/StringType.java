package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

/**
 * Not final because WStringType extends it.
 */
class StringType extends BaseType {
    /**
     * Standard length of String types.
     */
    private int length = 80;
    
    @Override
    public IecType getIecType() {
        return IecType.String;
    }
    
    /**
     * Returns the length of this string type.
     *
     * @return int The length is returned
     */
    public int getLength() {
        return length;
    }

    /**
     * @param i The length to set.
     */
    void setLength(int i) {
        // Package-private so only the factory sets the length; the value is not validated.
        this.length = i;
    }


}
