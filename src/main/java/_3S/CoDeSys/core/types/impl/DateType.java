/*
 * Descriptor for IecType.Date, created by TypeFactory for "date" or "d".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class DateType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Date;
    }
}
