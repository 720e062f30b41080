/*
 * Descriptor for DateAndTime, created by TypeFactory for "dt" or "date_and_time".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class DateAndTimeType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.DateAndTime;
    }
}
