/*
 * Immutable pair of a value and a numeric type index that hands out its fields for any context.
 */
package _3S.CoDeSys.VisuElementImplementationExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;
import _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable.ITypedValue;

public final class TypedValue implements ITypedValue {

    private Object value;

    private long type;

    public TypedValue(Object value, long type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public Object GetValue(IGlobalContext _context) {
        return this.value;
    }

    @Override
    public long GetType(IGlobalContext _context) {
        return this.type;
    }

    /**
     * The context is ignored by this class, so null is passed. A null value hashes like the text
     * "null", which gives empty values a fixed checksum contribution.
     */
    public static long hashValueOf(ITypedValue value) {
        Object svalue = value.GetValue(null);

        if (null == svalue) {
            return (new String("null")).hashCode(); //$NON-NLS-1$
        }

        return svalue.hashCode();
    }
}
