/*
 * Descriptor for TimeOfDay, created by TypeFactory for "tod" or "time_of_day".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class TimeOfDayType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.TimeOfDay;
    }
}
