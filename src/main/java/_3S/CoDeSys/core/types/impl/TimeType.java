/*
 * Descriptor for IecType.Time, created by TypeFactory for "time" or "t".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class TimeType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Time;
    }
}
