/*
 * Descriptor for IecType.LTime, which TypeFactory creates for the name "ltime".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class LtimeType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.LTime;
    }
}
