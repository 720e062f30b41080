/*
 * Descriptor for IecType.Bool, which TypeFactory creates for the name "bool".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class BoolType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Bool;
    }
}
