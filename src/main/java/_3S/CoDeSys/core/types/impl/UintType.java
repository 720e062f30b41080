/*
 * Descriptor for IecType.UInt, which TypeFactory creates for the name "uint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class UintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.UInt;
    }
}
