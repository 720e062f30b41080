/*
 * Descriptor for IecType.Real, which TypeFactory creates for the name "real".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class RealType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Real;
    }
}
