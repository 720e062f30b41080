/*
 * Descriptor for IecType.SInt, which TypeFactory creates for the name "sint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class SintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.SInt;
    }
}
