/*
 * Descriptor for IecType.UDInt, which TypeFactory creates for the name "udint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class UdintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.UDInt;
    }
}
