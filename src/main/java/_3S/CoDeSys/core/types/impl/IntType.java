/*
 * Descriptor for IecType.Int, which TypeFactory creates for the name "int".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class IntType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.Int;
    }
}
