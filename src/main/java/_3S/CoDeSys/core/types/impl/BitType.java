/*
 * Descriptor for IecType.Bit, which TypeFactory creates for the name "bit".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class BitType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Bit;
    }
}
