/*
 * Pairs a value, held as a plain Object, with a long type code.
 */
package _3S.CoDeSys.VisuInterfaceExtensions.AlarmTable;

import _3S.CoDeSys.ConvertedIECCode.IGlobalContext;

public interface ITypedValue {
    Object GetValue(IGlobalContext context);
    long GetType(IGlobalContext context);
}
