/*
 * Descriptor for IecType.USInt, which TypeFactory creates for the name "usint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class UsintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.USInt;
    }
}
