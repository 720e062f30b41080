/*
 * Descriptor for IecType.LReal, which TypeFactory creates for the name "lreal".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class LrealType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.LReal;
    }
}
