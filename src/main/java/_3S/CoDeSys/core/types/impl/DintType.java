/*
 * Descriptor for IecType.DInt, which TypeFactory creates for the name "dint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class DintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.DInt;
    }
}
