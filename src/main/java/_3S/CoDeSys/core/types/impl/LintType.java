/*
 * Descriptor for IecType.LInt, which TypeFactory creates for the name "lint".
 */
package _3S.CoDeSys.core.types.impl;

import _3S.CoDeSys.core.types.IecType;

final class LintType extends BaseType {

    @Override
    public IecType getIecType() {
        return IecType.LInt;
    }
}
