/*
 * Descriptor for IecType.Byte, which TypeFactory creates for the name "byte".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class ByteType extends BaseType {
    
    @Override
    public IecType getIecType() {
        return IecType.Byte;
    }
}
